package com.renronia.container.protocol.http;

/**
 * An HTTP connector's security settings. Nothing reads any yet, so it holds none.
 */
public class SecurityConfig {
}
