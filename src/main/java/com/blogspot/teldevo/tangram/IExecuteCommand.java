/*
 * Single entry point for running a Const command code with an optional parameter.
 */
package com.blogspot.teldevo.tangram;

public interface IExecuteCommand {

	public void executeCommand(int aCommand, Object aParameter);
}
