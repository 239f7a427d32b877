package com.renronia.container.sclite;

public class ScliteFactory {
	private static final ContextPool contextPool = new ContextPool();

	public static ContextPool getContextPool() {
		return contextPool;
	}
}
