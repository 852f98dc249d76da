/*
 * Extends the Speex decoder with a byte-array slot that callers read and replace between decode
 * calls.
 */
package garralin.media.audio;

import org.xiph.speex.SpeexDecoder;

/**
 * Speex解码器，保存上次未解码的字节
 */
public class MySpeexDecoder extends SpeexDecoder {

	private byte[] source;

	public byte[] getSource() {
		return source;
	}

	public void setSource(byte[] source) {
		this.source = source;
	}

}
