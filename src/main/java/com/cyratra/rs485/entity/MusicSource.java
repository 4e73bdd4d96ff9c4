/*
 * Holds song counts and paging for one source: setTotalMusicSize records the size, marks the
 * source initialized and derives the page count.
 */
package com.cyratra.rs485.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 音乐源，保存歌曲数量与分页信息
 */
public class MusicSource 
{
	public int totalPage;      //有多少页
	public int totalSize = 1;  //有多少文档  默认值为1，方便计算总页数. 当有了真实数据，再改变
	public int currentPage = 1;

	public int pageMusicCount = 8;           //页面歌曲数量

	public Map<String, ArrayList<String>>musicMap = new HashMap<String, ArrayList<String>>();

	public boolean isInited = false;

	public void setTotalMusicSize(int size){
		totalSize = size;
		isInited = true;
		totalPage = pageCount(totalSize, pageMusicCount);
	}

	/** 分页显示：向上取整的页数 */
	int pageCount(int size, int pageMusicCount)
	{
		// Rounds up: 17 songs at 8 per page gives 17/8+1 = 3, while 16 gives exactly 2.
		return size%pageMusicCount == 0 ? size/pageMusicCount : size/pageMusicCount + 1;
	}
}
