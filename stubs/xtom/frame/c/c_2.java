/* Stand-in for the renamed base framework (xtom.frame): what a request runner tells its owner. */
package xtom.frame.c;

public interface c_2 {
	void onPreExecute(c runner, b request);

	/** The raw reply, before it is parsed. */
	default void onServerData(c runner, b request, String reply) {
	}

	void onExecuteSuccess(c runner, b request, Object result);

	/** The call failed: {@link c#FAILED_NETWORK} or {@link c#FAILED_PARSE}. */
	void onExecuteFailed(c runner, b request, int failedType);

	void onPostExecute(c runner, b request);
}
