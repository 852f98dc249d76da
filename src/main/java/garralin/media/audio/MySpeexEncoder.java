/*
 * Extends the Speex encoder with a slot for 16-bit samples that callers read and replace between
 * encode calls; it is null until set.
 */
package garralin.media.audio;

import org.xiph.speex.SpeexEncoder;

/**
 * Speex编码器，保存上次未编码的采样
 */
public class MySpeexEncoder extends SpeexEncoder {

	private short[] source;

	public short[] getSource() {
		return source;
	}

	public void setSource(short[] source) {
		this.source = source;
	}

}
