/*
 * Carries a window of data to encode or decode: length bytes starting at offset, with end marking
 * the last window. setData keeps the reference, so the caller's array is shared, not copied.
 */
package garralin.media.audio;

/**
 * 待编解码的数据段，end表示最后一段
 */
public class DataBean {

	private byte[] data;
	private int offset;
	private int length;
	private boolean end;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

}
