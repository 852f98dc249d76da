/*
 * Drives SPEEXDecoder through its lifecycle on 1600 silent samples. decode is expected to return
 * null before init, and to join a stream split at byte 100 into five frames of 640 bytes each. It
 * must also return null on bytes that are not valid frames, and return null again after finish.
 */
package mybusiness.util.decode.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import garralin.media.audio.DataBean;
import garralin.media.audio.SpeexUtil;

public class SPEEXDecoderTest {

	@Test
	public void decodesAStreamChunkByChunk() {
		DataBean bean = new DataBean();
		bean.setData(new byte[3200]);
		bean.setLength(3200);
		bean.setEnd(true);
		byte[] stream = SpeexUtil.encode(bean, SpeexUtil.createEncoder());

		FileDecoder decoder = new SPEEXDecoder();
		assertNull(decoder.decode(stream, true));
		decoder.init();
		int decoded = decoder.decode(Arrays.copyOfRange(stream, 0, 100), false).length;
		decoded += decoder.decode(Arrays.copyOfRange(stream, 100, stream.length), true).length;
		assertEquals(5 * 640, decoded);

		byte[] corrupt = new byte[70];
		Arrays.fill(corrupt, (byte) 0xFF);
		assertNull(decoder.decode(corrupt, true));
		decoder.finish();
		assertNull(decoder.decode(stream, true));
	}

}
