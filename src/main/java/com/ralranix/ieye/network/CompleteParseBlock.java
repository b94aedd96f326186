/*
 * Receives a successful response body as raw, unparsed text.
 */
package com.ralranix.ieye.network;

public interface CompleteParseBlock extends HttpResponse {
    void parse(String message);
}
