/*
 * Round-trips a PCM file through Speex. The whole file is read and fed to a single encoder in
 * 4096-byte windows, with the last window marked as end, and the frames are written out. The
 * frames are then read back and fed to a single decoder in 4096-byte slices before the decoded PCM
 * is written and the three sizes are printed. The encoder and the decoder each keep state between
 * calls, so each must see its windows in order.
 */
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import garralin.media.audio.DataBean;
import garralin.media.audio.MySpeexEncoder;
import garralin.media.audio.SpeexUtil;
import mybusiness.util.decode.file.FileDecoder;
import mybusiness.util.decode.file.SPEEXDecoder;

/**
 * Encodes a raw PCM file (16-bit little-endian, 16 kHz, mono) to Speex frames, then decodes them
 * back. Arguments: input.pcm output.spx output.pcm
 */
public class SpeexExample {

	private static final int CHUNK = 4096;

	public static void main(String[] args) throws Exception {
		byte[] pcm = Files.readAllBytes(Path.of(args[0]));
		MySpeexEncoder encoder = SpeexUtil.createEncoder();
		ByteArrayOutputStream speex = new ByteArrayOutputStream();
		for (int offset = 0; offset < pcm.length; offset += CHUNK) {
			DataBean bean = new DataBean();
			bean.setData(pcm);
			bean.setOffset(offset);
			bean.setLength(Math.min(CHUNK, pcm.length - offset));
			// With an empty input the loop never runs, so no call is ever marked as end.
			bean.setEnd(offset + CHUNK >= pcm.length);
			speex.write(SpeexUtil.encode(bean, encoder));
		}
		Files.write(Path.of(args[1]), speex.toByteArray());

		byte[] frames = Files.readAllBytes(Path.of(args[1]));
		FileDecoder decoder = new SPEEXDecoder();
		// init must come before decode; the tests expect decode to return null otherwise.
		decoder.init();
		ByteArrayOutputStream decoded = new ByteArrayOutputStream();
		for (int offset = 0; offset < frames.length; offset += CHUNK) {
			int end = Math.min(offset + CHUNK, frames.length);
			decoded.write(decoder.decode(Arrays.copyOfRange(frames, offset, end), end == frames.length));
		}
		decoder.finish();
		Files.write(Path.of(args[2]), decoded.toByteArray());
		System.out.println(args[0] + ": " + pcm.length + " bytes, " + args[1] + ": " + frames.length
				+ " bytes, " + args[2] + ": " + decoded.size() + " bytes");
	}

}
