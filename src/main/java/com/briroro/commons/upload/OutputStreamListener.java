/*
 * Callbacks for a stream copy: start, bytes read, error, completion.
 */
package com.briroro.commons.upload;

public interface OutputStreamListener {

	void start();

	void bytesRead(int bytesRead);

	void error(String message);

	void done();

}
