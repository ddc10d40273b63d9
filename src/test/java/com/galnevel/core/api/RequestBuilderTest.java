/*
 * Checks that RequestBuilder.buildUrl form-encodes parameters, starts the query with "?" or "&" as
 * the URL needs, does not double a trailing "?", and leaves a URL unchanged when there are no
 * parameters.
 */
package com.galnevel.core.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestBuilderTest {

    @Test
    public void buildUrlAddsTheQueryWithTheRightSeparator() {
        RequestBuilder builder = new RequestBuilder().addParam("catalog_id", "8 1&2");
        // The space becomes "+" and the "&" becomes "%26" ahead of the final "2".
        assertEquals("https://h/p?catalog_id=8+1%262", builder.buildUrl("https://h/p"));
        assertEquals("https://h/p?x=1&catalog_id=8+1%262", builder.buildUrl("https://h/p?x=1"));
        assertEquals("https://h/p?catalog_id=8+1%262", builder.buildUrl("https://h/p?"));
        assertEquals("https://h/p", new RequestBuilder().buildUrl("https://h/p"));
    }
}
