package com.renronia.container.sclite;

import com.renronia.container.core.sclite.BaseContext;
import com.renronia.container.core.sclite.IBaseContext;

/**
 * Hands out the contexts that messages travel in, a new empty one each call.
 */
public class ContextPool {
	public IBaseContext create() {
		return new BaseContext();
	}
}
