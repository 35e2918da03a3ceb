import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reads the packed map data and the packed image frames from resource files.
 */
public class ResourceLoader {
	byte tag;
	int row,col,pl;
	int[][] cMap;
	private static byte[] frameData;    //存放每帧图片数据的字节数组
	private static InputStream is;  //输入流
	public int [] frameLengths;
	/***********************************拼图图片+rle压缩地图读取***************************************/

	/*****************************************************
	 * function:加载游戏数据文件并解压游戏数据至整形数组中
	 * param i 地图索引
	 *******************************************************/
	public void loadGameData(int i){
		// readData sets row and col as a side effect, so cMap must be sized after the call. Values
		// fill cMap row by row: with col = 5, j = 7 lands in cMap[1][2].
		int[] data = readData("/res/gamedata.c", i);
		cMap = new int[row][col];
		for (int j = 0; j < data.length; j ++ ) {
			int a = j / col;
			int b = j % col;
			cMap[a][b] = data[j];
		}
	}

	/**************************************************************
	 * function 返回当前地图数组
	 * @param flag 当前要加载的场景
	 * @return 本场景中的地图数据，客户调用此方法加载地图数据
	 ***************************************************************/
	public int[][] getGameData(int flag) {
		
		loadGameData(flag);
		return cMap;
	}


	/******************************************************************
	 * function 地图数据读取与解析
	 * @param filename 地图数据文件名
	 * @param count 当前要加载的场景位置
	 * @return 以一维整数数组形式返回地图解析数据
	 *************************************************************************/
	public int[] readData(String filename, int count) {
		// Walks the scene headers in order; count is 1-based. Tag 0x01 gives rows, 0x02 gives rows
		// and cols, and 0x03 gives rows, cols and pl. Every header ends with a 16-bit length k for
		// its data. Returns null if reading fails.
		DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(filename));  // 建立一个数据输入流对象
		try {
			int k = 0, lowByte = 0, cellValue = 0, len = 0, fill = 0;
			tag = 0 ;
			// 依次读取各场景的头信息，直到第 count 个场景
			do {
				row = 1;
				col = 1;
				pl = 1;
				tag = in.readByte();
				switch (tag) {
					case 0x01:
						int low = in.readByte() & 0xff;   // 最低8位有效
						// Little-endian 16-bit value. Only the low byte is masked, so the high
						// byte is sign-extended: bytes 0x10, 0x00 give 16.
						int value = (in.readByte() << 8) | low;
						row = value;
						k = (in.readByte() & 0xff) | (in.readByte() << 8);
						break;
					case 0x02:
						int low2 = in.readByte() & 0xff;   // 最低8位有效
						int value2 = (in.readByte() << 8) | low2;
						row = value2;
						int low3 = in.readByte() & 0xff;   // 最低8位有效
						int value3 = (in.readByte() << 8) | low3;
						col = value3;
						k = (in.readByte() & 0xff) | (in.readByte() << 8);
						break;
					case 0x03:
						int low4 = in.readByte() & 0xff;   // 最低8位有效
						int value4 = (in.readByte() << 8) | low4;
						row = value4;
						int low5 = in.readByte() & 0xff;   // 最低8位有效
						int value5 = (in.readByte() << 8) | low5;
						col = value5;
						int low6 = in.readByte() & 0xff;   // 最低8位有效
						int value6 = (in.readByte() << 8) | low6;
						pl = value6;
						k = (in.readByte() & 0xff) | (in.readByte() << 8);
						break;
				}

				// For the requested scene, stop right after its header so the stream is positioned
				// at its data.
				if (count == 1){
				break;
				}else{
					in.skipBytes(k);  // 跳过其他场景的数据
				}
			} while (count -- != 1 );

			int[] mapData = new int[row * col * pl];
			for (int j = 0; j < mapData.length; j ++ ) {
				byte nxt = in.readByte();   // 返回输入流（文件）的下一字节
				// -128 is an escape byte. A following 2 means len literal 16-bit values follow; a
				// following 3 means fill is repeated len times. Example: -128, 3, 4, 7 fills four
				// cells with 7. Any other byte is stored as the cell value.
				if (nxt == -128) {
					switch (in.readByte()) {
						case 2:
							len = in.readByte();
							for (int a = 1; a <= len; a ++ ) {
								lowByte = in.readByte() & 0xff;   // 最低8位有效
								cellValue = (in.readByte() << 8) | lowByte;   // 地图第 k 行第i列的点
								mapData[j] = cellValue;
								j ++ ;
							}
							// Steps back once, because the run already advanced j past its last
							// cell and the outer loop increments again.
							j -- ;
							break;
						case 3:
							len = in.readByte();
							fill = in.readByte();
							for (int a = 1; a <= len; a ++ ) {
								mapData[j] = fill;
								j ++ ;
							}

							j -- ;
							break;
					}
				} else {
					mapData[j] = nxt;
				}

			}
			return mapData;
		} catch (EOFException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();  // 关闭流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**************************************************************************
	 * 函数名:加载大量的图片数据
	 * @param images 被加载图片要存放的图片对象数组
	 * @param filename 图片数据文件的文件名
	 * @param skip 跳过的帧数
	 * @param count 要加载的帧数
	 *************************************************************************/
	public void loadImages(Image[] images, String filename,int skip,int count) {
		// Layout: one unsigned byte gives the frame count, then that many little-endian lengths, then
		// each frame's bytes followed by one extra byte. The first skip frames are passed over and the
		// next count frames go into images[0..count-1]. Errors are only printed, which can leave
		// images partly filled.
		try {
			//opEN THE FILE(文件名为filename的文件对象的输入流)
			is=this.getClass().getResourceAsStream(filename);
			DataInputStream dis = new DataInputStream(is);   // 建立以is为输入流的数据流dis

			int frameCount = dis.readUnsignedByte();   // 帧数
			frameLengths = new int[frameCount];   // 每帧数据长度
			for (int i = 0; i < frameLengths.length; i ++ ) {
				int low = dis.readByte() & 0xff;
				int high = dis.readByte();
				frameLengths[i] = (high<<8) | low;   // 该帧数据的长度
			}
			for (int i = 0; i < skip; i ++ ) {
				// A skipped frame is its data plus its trailing byte.
				dis.skip(frameLengths[i]);//一帧字符流
				dis.skip(1);//一帧偏移量
			}
			for (int i = 0; i < count ; i ++ ) {
				frameData = null;   // 首先数组清空
				frameData = new byte[frameLengths[i+skip]];//建立数组
				dis.readFully(frameData);//放流入到数组中
				images[i] = Image.createImage(frameData, 0, frameData.length);//创建出图片
				dis.readByte();   // 跳过纯数据前的byte，流指针前移一个byte
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
