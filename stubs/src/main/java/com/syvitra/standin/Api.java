package com.syvitra.standin;

/**
 * Stand-in API: one group of YSL endpoints. handle answers null for a request it does not serve.
 */
public interface Api {

	Res handle(Req req) throws Exception;
}
