/*
 * Shares one static queue of at most ten messages among all callers in the application.
 */
package com.zk.hotel.resources;

import java.util.concurrent.ArrayBlockingQueue;

public class HotelBlockQuene {
	//创建一个阻塞队列
	private static ArrayBlockingQueue<String> blockingQuene = new ArrayBlockingQueue<String>(10);
		
	//向队列里增加消息，如果队列已满，则阻塞等待
	public static void putMessage(String message){
		try {
			blockingQuene.put(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	//从队列里获取消息，如果队列为空，则阻塞等待
	public static String getMessage(){
		try {
			return blockingQuene.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached only when take is interrupted, and the caller then gets null instead of a
		// message.
		return null;
	}
}
