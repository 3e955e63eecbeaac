package app.pipeline;

import java.io.IOException;

/**
 * Wraps an {@link Appendable} and writes two spaces of indent before the first character
 * and after every newline.
 */
public final class IndentingAppendable implements Appendable {
	/**
	 * Two spaces are written at the start of the output and again after each newline.
	 */
	private static final String INDENT              = "  ";
	public final         Appendable delegate;
	public               boolean    needsIndent     = true;
	
	public IndentingAppendable(Appendable delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final Appendable append(char c) throws IOException {
		if(needsIndent) {
			needsIndent = false;
			delegate.append(INDENT);
		}
		// A newline only schedules the indent, so nothing trails the final newline until more text
		// arrives.
		needsIndent = c == '\n';
		delegate.append(c);
		return this;
	}
	
	@Override
	public final Appendable append(CharSequence csq) throws IOException {
		// A null sequence is appended as empty text.
		if(csq == null) csq = "";
		append(csq, 0, csq.length());
		return this;
	}
	
	@Override
	public final Appendable append(CharSequence csq, int start, int end) throws IOException {
		if(csq == null) csq = "";
		// A range with a newline inside goes one line at a time, so each line gets its indent.
		for(int newline = start; newline < end - 1; newline++) {
			if(csq.charAt(newline) == '\n') {
				append(csq, start, newline + 1);
				return append(csq, newline + 1, end);
			}
		}
		if(needsIndent) {
			needsIndent = false;
			delegate.append(INDENT);
		}
		// Whether to indent next depends only on the last character of the appended range.
		needsIndent = csq.length() > 0 && csq.charAt(end - 1) == '\n';
		delegate.append(csq, start, end);
		return this;
	}
	
}
