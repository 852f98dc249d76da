/*
 * Splits a stream of 16-bit PCM bytes into 320-sample frames for a Speex encoder, and encoded
 * bytes into 70-byte chunks for a decoder, joining the output of each chunk. Input not yet forming
 * a full chunk is saved with setSource on the coder and combined with the next call's data.
 * Callers must reuse the same coder across calls until a bean marked as the end arrives.
 */
package garralin.media.audio;

import garralin.util.ArrayUtil;

public class SpeexUtil {

	/**
	 * Encoder frame length in samples, not bytes: one frame uses 640 input bytes.
	 */
	private static final int ENCODE_BUFFER_SIZE = 320;
	/**
	 * Decoder chunk length in encoded bytes.
	 */
	private static final int DECODE_BUFFER_SIZE = 70;

	/**
	 * 获取Speex编码器
	 */
	public static MySpeexEncoder createEncoder() {
		MySpeexEncoder speexEncoder = new MySpeexEncoder();
		speexEncoder.init(1, 8, 16000, 1);
		return speexEncoder;
	}

	/**
	 * 编码
	 */
	public static byte[] encode(DataBean bean, MySpeexEncoder speexEncoder) {
		byte[] result = new byte[0];
		short[] source = BytesToShorts(bean.getData(), bean.getOffset(),
				bean.getLength());
		source = (short[]) ArrayUtil.arraycopy(speexEncoder.getSource(), source);

		// The strict comparison holds back a remainder of exactly one frame. For example, 700
		// bytes give 350 samples: one frame is encoded and 30 samples are kept.
		while (source.length > ENCODE_BUFFER_SIZE) {
			short[] part = (short[]) ArrayUtil.createSubArray(source, 0, ENCODE_BUFFER_SIZE);
			source = (short[]) ArrayUtil.createSubArray(source, ENCODE_BUFFER_SIZE,
					source.length - ENCODE_BUFFER_SIZE);
			speexEncoder.processData(part, 0, part.length);

			byte[] encoded = new byte[speexEncoder.getProcessedDataByteSize()];
			speexEncoder.getProcessedData(encoded, 0);
			result = (byte[]) ArrayUtil.arraycopy(result, encoded);
		}

		// At the end, the remainder is padded with zero samples to a full frame, so 30 samples
		// gain 290 zeros. Otherwise the remainder is saved for the next call; an end call with
		// nothing left also saves an empty array.
		if (bean.isEnd() && source.length > 0) {
			source = (short[]) ArrayUtil.arraycopy(source, new short[ENCODE_BUFFER_SIZE - source.length]);
			speexEncoder.processData(source, 0, source.length);

			byte[] encoded = new byte[speexEncoder.getProcessedDataByteSize()];
			speexEncoder.getProcessedData(encoded, 0);
			result = (byte[]) ArrayUtil.arraycopy(result, encoded);
		} else {
			speexEncoder.setSource(source);
		}

		return result;
	}

	/**
	 * 获取Speex解码器
	 */
	public static MySpeexDecoder createDecoder() {
		MySpeexDecoder speexDecoder = new MySpeexDecoder();
		speexDecoder.init(1, 16000, 1, false);
		return speexDecoder;
	}

	/**
	 * 解码
	 */
	public static byte[] decode(DataBean bean, MySpeexDecoder speexDecoder)
			throws Exception {
		byte[] result = new byte[0];

		byte[] source = (byte[]) ArrayUtil.createSubArray(bean.getData(), bean.getOffset(), bean.getLength());
		source = (byte[]) ArrayUtil.arraycopy(speexDecoder.getSource(), source);
		// Same carry rule as encode: a remainder of exactly 70 bytes waits for more data or for
		// the end.
		while (source.length > DECODE_BUFFER_SIZE) {
			byte[] part = (byte[]) ArrayUtil.createSubArray(source, 0, DECODE_BUFFER_SIZE);
			source = (byte[]) ArrayUtil.createSubArray(source, DECODE_BUFFER_SIZE,
					source.length - DECODE_BUFFER_SIZE);
			speexDecoder.processData(part, 0, part.length);

			byte[] decoded = new byte[speexDecoder.getProcessedDataByteSize()];
			speexDecoder.getProcessedData(decoded, 0);
			result = (byte[]) ArrayUtil.arraycopy(result, decoded);
		}

		if (bean.isEnd() && source.length > 0) {
			// The last partial chunk is padded with zero bytes up to 70.
			source = (byte[]) ArrayUtil.arraycopy(source, new byte[DECODE_BUFFER_SIZE - source.length]);
			speexDecoder.processData(source, 0, source.length);

			byte[] decoded = new byte[speexDecoder.getProcessedDataByteSize()];
			speexDecoder.getProcessedData(decoded, 0);
			result = (byte[]) ArrayUtil.arraycopy(result, decoded);
		} else {
			speexDecoder.setSource(source);
		}
		return result;
	}

	/**
	 * 字节数组转短整型数组
	 */
	private static short[] BytesToShorts(byte[] input) {
		return BytesToShorts(input, 0, input.length);
	}

	/**
	 * 字节数组转短整型数组
	 */
	private static short[] BytesToShorts(byte[] input, int offset, int length) {
		// Pairs are read little-endian, and a final odd byte is dropped.
		short[] processedValues = new short[length / 2];
		for (int i = 0; i < processedValues.length; i++) {
			// The low byte is masked so its sign does not spread, and the high byte's shift keeps
			// the sign. For example, 0x34, 0xF2 gives 0xF234.
			short low = (short) (input[i * 2 + offset] & 0xff);
			short high = (short) (input[i * 2 + 1 + offset] << 8);
			processedValues[i] = (short) (low | high);
		}
		return processedValues;
	}

	/**
	 * 短整型数组转字节数组
	 */
	@SuppressWarnings("unused")
	private static byte[] ShortsToBytes(short[] input) {
		return ShortsToBytes(input, 0, input.length);
	}

	/**
	 * 短整型数组转字节数组
	 */
	private static byte[] ShortsToBytes(short[] input, int offset, int length) {
		byte[] processedValues = new byte[length * 2];
		for (int i = 0; i < length; i++) {
			processedValues[i * 2] = (byte) (input[i + offset] & 0xff);
			processedValues[i * 2 + 1] = (byte) ((input[i + offset] >> 8) & 0xff);
		}
		return processedValues;
	}

}
