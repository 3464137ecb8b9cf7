package com.konylabs.vm;

/**
 * Stand-in for the host runtime's handle of a JavaScript function, which is not part of this
 * library: the host hands one in, and the logger calls it with its arguments.
 */
public interface Function {
	Object[] execute(Object[] args) throws Exception;
}
