package com.renronia.container.protocol;

import com.renronia.container.core.sclite.IBaseContext;

/**
 * A started connector sends a context's message to its configured address and returns the answer.
 * A transport fault comes out of send as an IOException.
 */
public interface IConnector {
	Object getConfig();

	void setConfig(Object config);

	void setStarted(boolean started);

	void start() throws Exception;

	Object send(IBaseContext ctx) throws Exception;
}
