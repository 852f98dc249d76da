/*
 * Adapts SpeexUtil decoding to FileDecoder. init creates the decoder, each decode call passes its
 * whole buffer with the end flag, and finish drops leftover bytes and the decoder. Before init or
 * after finish, decode returns null; on a failure it also returns null.
 */
package mybusiness.util.decode.file;

import garralin.media.audio.DataBean;
import garralin.media.audio.MySpeexDecoder;
import garralin.media.audio.SpeexUtil;

public class SPEEXDecoder implements FileDecoder {

	private MySpeexDecoder decoder = null;

	@Override
	public boolean init() {
		decoder = SpeexUtil.createDecoder();
		return true;
	}

	@Override
	public byte[] decode(byte[] buffer, boolean end) {
		if (decoder != null) {
			DataBean bean = new DataBean();
			bean.setData(buffer);
			bean.setOffset(0);
			bean.setLength(buffer.length);
			bean.setEnd(end); 
			try {
				return SpeexUtil.decode(bean, decoder);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		} else {
			return null;
		}
	}

	@Override
	public void finish() {
		if (decoder != null) {
			// Clearing the saved source discards unprocessed bytes held from earlier calls.
			decoder.setSource(null);
			decoder = null;
		}

	}

}
