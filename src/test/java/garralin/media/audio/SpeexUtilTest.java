/*
 * Checks SpeexUtil on a synthetic tone. Encoding must give identical frames whether the samples
 * arrive in one call or across two. Decoding must give identical PCM whether or not the frames are
 * split mid-frame, and the loudness must stay within a factor of two.
 */
package garralin.media.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SpeexUtilTest {

	/** 16-bit little-endian PCM of a 440 Hz tone at 16 kHz. */
	static byte[] tone(int samples) {
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			// An amplitude of 8000 stays inside the short range; each sample is stored low byte
			// first.
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
			pcm[i * 2] = (byte) s;
			pcm[i * 2 + 1] = (byte) (s >> 8);
		}
		return pcm;
	}

	static DataBean bean(byte[] data, int offset, int length, boolean end) {
		DataBean bean = new DataBean();
		bean.setData(data);
		bean.setOffset(offset);
		bean.setLength(length);
		bean.setEnd(end);
		return bean;
	}

	static double rms(byte[] pcm) {
		double sum = 0;
		for (int i = 0; i + 1 < pcm.length; i += 2) {
			// The low byte is masked so its sign is dropped, while the shifted high byte carries
			// the sample's sign.
			short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
			sum += (double) s * s;
		}
		return Math.sqrt(sum / (pcm.length / 2));
	}

	@Test
	public void encodeKeepsRemainderAndPadsItAtTheEnd() {
		byte[] whole = SpeexUtil.encode(bean(tone(700), 0, 1400, true), SpeexUtil.createEncoder());
		// With 320 samples per frame, 700 samples fill two whole frames and leave 60 samples over,
		// which the end flag pads into a third frame; the test expects 70 bytes per frame.
		assertEquals(210, whole.length);
		// The same samples after one leading byte, in two calls, give the same frames.
		byte[] pcm = new byte[1401];
		System.arraycopy(tone(700), 0, pcm, 1, 1400);
		MySpeexEncoder encoder = SpeexUtil.createEncoder();
		byte[] first = SpeexUtil.encode(bean(pcm, 1, 1400, false), encoder);
		assertArrayEquals(Arrays.copyOf(whole, 140), first);
		byte[] last = SpeexUtil.encode(bean(new byte[0], 0, 0, true), encoder);
		assertArrayEquals(Arrays.copyOfRange(whole, 140, 210), last);
	}

	@Test
	public void decodeRestoresTheToneAcrossCalls() throws Exception {
		byte[] pcm = tone(1600);
		byte[] frames = SpeexUtil.encode(bean(pcm, 0, pcm.length, true), SpeexUtil.createEncoder());
		byte[] whole = SpeexUtil.decode(bean(frames, 0, frames.length, true), SpeexUtil.createDecoder());
		assertEquals(5 * 640, whole.length);
		MySpeexDecoder decoder = SpeexUtil.createDecoder();
		// The first 100 bytes hold one 70-byte frame plus 30 bytes that must wait in the decoder
		// for the next call.
		byte[] first = SpeexUtil.decode(bean(frames, 0, 100, false), decoder);
		assertArrayEquals(Arrays.copyOf(whole, 640), first);
		byte[] rest = SpeexUtil.decode(bean(frames, 100, frames.length - 100, true), decoder);
		assertArrayEquals(Arrays.copyOfRange(whole, 640, whole.length), rest);
		double ratio = rms(whole) / rms(pcm);
		assertTrue("loudness ratio " + ratio, ratio > 0.5 && ratio < 2);
	}

}
