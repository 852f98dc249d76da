package mybusiness.util.decode.file;

/**
 * 文件解码器
 */
public interface FileDecoder {

	/**
	 * 初始化
	 */
	boolean init();

	/**
	 * 解码一段数据，end表示最后一段
	 */
	byte[] decode(byte[] buffer, boolean end);

	/**
	 * 结束解码
	 */
	void finish();

}
