/*
 * Plays short sound clips through one shared SoundPool, by a registered name or by registration
 * order. getInstance builds the single instance once and keeps the first Context it is given; put
 * loads a resource and records its name in both a map and a list. Both play methods refuse to play
 * until the load-complete listener has fired, and destroy releases the pool and drops the
 * instance.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 声音播放 
 * 单例
 *
 */
public class SoundPlay
{
	private SoundPool soundPool;
	private HashMap<String, Integer> data;			//键值对
	private Context context;
	/**
	 * Reset to false by each put and set true when the pool reports a finished load; both play
	 * methods test it before playing.
	 */
	private boolean isLoadOver = false;
	private static SoundPlay sound;
	private List<String> soundName;				//存放键
	
	/**
	 * 构造
	 * @param context
	 */
	private SoundPlay(Context context)			
	{
		init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context)
	{
		this.context = context;
		data = new HashMap<String, Integer>();			
		soundName = new ArrayList<String>();
		soundPool = new SoundPool(5, AudioManager.STREAM_RING, 100);			//最多同时播放数:5
		
	}
	
	
	/**
	 * 加入声音
	 * @param name
	 * @param id
	 * @throws IndexOutOfBoundsException	下表越界
	 * @throws FileNotFoundException	文件没找到
	 */
	public void put(String name, Integer id) throws IndexOutOfBoundsException, FileNotFoundException
	{
		isLoadOver = false;
		// The map keeps the pool's sample ID under the name; a repeated name overwrites the map
		// entry but is appended to the list again, so index lookups can reach the same sample
		// twice.
		data.put(name, soundPool.load(context, id, 100));
		soundName.add(name);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,	int status) 
			{
				isLoadOver = true;
			}
		});
	}

	/**
	 * 获取对象
	 * @param context	上下文对象
	 * @return			返回声音播放对象
	 */
	public static SoundPlay getInstance(Context context)
	{
		if(sound == null)
			sound = new SoundPlay(context);
		return sound;
	}

	/**
	 * 播放
	 * @param soundName		键 
	 * @return				播放结果:false播放失败
	 */
	public boolean play(String soundName)
	{
		boolean isSuccess = false;
		try
		{
			if (isLoadOver)
			{
				// An unknown name makes data.get return null, whose unboxing throws
				// NullPointerException; the catch turns that into a false result.
				soundPool.play(data.get(soundName), 1f, 1f, 0, 0, 1f);		//播放
				isSuccess = true;
			}
			else
				System.out.println("尚未加载完毕");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 播放 
	 * @param index			下表 
	 * @return				播放结果:false播放失败
	 */
	public boolean play(int index) throws IndexOutOfBoundsException, FileNotFoundException
	{
		boolean isSuccess = false;
		if (isLoadOver)
		{
			// Unlike the named variant, an out-of-range index throws IndexOutOfBoundsException to
			// the caller.
			soundPool.play(data.get(soundName.get(index)), 1f, 1f, 0, 0, 1f);
			isSuccess = true;
		}
		else
			System.out.println("尚未加载完毕");
		return isSuccess;
	}

	public void pause()
	{}

	public void destroy()
	{
		if(soundPool!=null)
			soundPool.release();
		
		if(!data.isEmpty())
			data.clear();
		
		if(!soundName.isEmpty())
			soundName.clear();
		// Clearing the static reference makes the next getInstance build a new pool, because the
		// released one can no longer play.
		sound = null;
	}
	
	/**
	 * 清空map
	 * @return	
	 */
	public boolean cleanSoundMap()
	{
		boolean isSuccess = false;
		if(!data.isEmpty())
		{
			data.clear();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 清空保存声音名的list
	 * @return
	 */
	public boolean cleanSoundName()
	{
		boolean isSuccess = false;
		if(!soundName.isEmpty())
		{
			soundName.clear();
			isSuccess = true;
		}
		return isSuccess;
	}
}
