/*
 * A token starts at the last '@' before the cursor, or at 0 with none, and ends at the text's end;
 * terminateToken returns the text unchanged.
 */
package com.telratra.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AtSignTokenizerTest {

	@Test
	public void theTokenRunsFromTheLastAtSignBeforeTheCursorToTheEnd() {
		AtSignTokenizer tokenizer = new AtSignTokenizer(null);
		assertEquals(6, tokenizer.findTokenStart("xiaoli@16", 9));
		assertEquals(3, tokenizer.findTokenStart("a@b@c", 4));
		// Cursor 3 excludes the '@' at index 3, so the one at 1 is found.
		assertEquals(1, tokenizer.findTokenStart("a@b@c", 3));
		assertEquals(0, tokenizer.findTokenStart("xiaoli", 6));
		assertEquals(9, tokenizer.findTokenEnd("xiaoli@16", 2));
		assertEquals("@163.com", tokenizer.terminateToken("@163.com"));
	}
}
