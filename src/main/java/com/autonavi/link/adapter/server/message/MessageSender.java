/*
 * Builds and sends protocol frames on a dedicated looper thread. The queue methods pack their
 * arguments into Messages, and the thread's handler writes a frame into a shared buffer, starting
 * with a 16-bit type. The handler then passes the bytes through Codec.encode and hands the result
 * to the subclass's transmit. Call start() first: until the looper thread has created the handler,
 * queue calls do nothing. stop() quits that looper.
 */
package com.autonavi.link.adapter.server.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.link.adapter.codec.Codec;
import com.autonavi.link.adapter.endian.ByteOrderedOutputStream;
import com.autonavi.link.adapter.endian.LittleEndianOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class MessageSender {
	private Thread workerThread;
	private Handler handler = null;
	/**
	 * Reused for every frame and reset at the start of each send method, all of which run on the
	 * looper thread one at a time.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private ByteOrderedOutputStream output = new LittleEndianOutputStream(buffer);

    public void start() {
		workerThread = new LooperThread();
		workerThread.start();
	}
	
	/**
	 * Quitting the looper discards frames still queued.
	 */
	public void stop() {
		if(handler!=null){
			handler.getLooper().quit();
		}
	}
	
	/**
	 * Frame of type 0x0025 holding id as a short, followed by value passed to write.
	 */
	private void sendShortByte(int id, int value) throws IOException {
    	buffer.reset();
    	output.writeShort(0x0025);
        output.writeShort(id);
        output.write(value);
    	output.flush();
    	byte[] encoded = Codec.encode(buffer.toByteArray(), true);
    	transmit(encoded,encoded.length);
    }
	
    /**
     * Frame of type 0x0023 holding two ints; code 1 and value 2 give 2+4+4 = 10 bytes before
     * encoding.
     */
    private void sendIntPair(int code, int value) throws IOException {
    	buffer.reset();
    	output.writeShort(0x0023);
    	output.writeInt(code);
    	output.writeInt(value);
    	output.flush();
    	byte[] encoded = Codec.encode(buffer.toByteArray(), true);
    	transmit(encoded,encoded.length);
    }
    
    /**
     * Length-prefixed payload followed by a zero int; a 3-byte array gives 2+4+3+4 = 13 bytes
     * before encoding.
     */
    private void sendBytes(byte[] value) throws IOException {
    	buffer.reset();
    	output.writeShort(0x002D);
    	output.writeInt(value.length);
    	output.write(value);
    	output.writeInt(0);
    	output.flush();
    	byte[] encoded = Codec.encode(buffer.toByteArray(), true);
    	transmit(encoded,encoded.length);
    }
    
    /**
     * Two UTF-8 strings, each prefixed with its byte length, then a zero int; "ab" and "c" give
     * 2+4+2+4+1+4 = 17 bytes.
     */
    private void sendStrings(String carName, String carDesc) throws IOException {
    	buffer.reset();
    	output.writeShort(0x0034);
    	byte[] nameBytes = carName.getBytes("UTF-8");
        output.writeInt(nameBytes.length);
        output.write(nameBytes);
    	byte[] descBytes = carDesc.getBytes("UTF-8");
        output.writeInt(descBytes.length);
        output.write(descBytes);
        output.writeInt(0);
        output.flush();
    	byte[] encoded = Codec.encode(buffer.toByteArray(), true);
    	transmit(encoded,encoded.length);
    }
    
	/**
	 * Called on the looper thread with an encoded frame; length equals data.length in each call
	 * made here.
	 */
	protected abstract void transmit(byte[] data,int length);
    
    private class LooperThread extends Thread {
		public void run() {       
			// The looper must be prepared before createHandler, because the no-argument Handler
			// binds to the current thread's looper.
			Looper.prepare();
			MessageSender.this.createHandler();
			Looper.loop();
		}
	}
    
    private void createHandler() {
    	handler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
				try {
	    			// 0x05 builds an int pair, 0x06 a short and byte, 0x07 two strings, 0x08 a
	    			// byte array; other codes are ignored. An IOException drops that frame.
	    			switch (msg.what) {
	    			case 0x05:{
	    				sendIntPair(msg.arg1,msg.arg2);
	    	    		break;
	    	    	}
	    			case 0x06: {
	    				sendShortByte(msg.arg1,msg.arg2);
	    	    		break;
	    	    	}
	    			case 0x07: {
	    				
	    				Bundle bundle = msg.getData();  
	    				String carName = bundle.getString("carName");
	    				String carDesc = bundle.getString("carDesc");  
	    				
	    				sendStrings(carName,carDesc);
	    	    		break;
	    	    	}
	    			case 0x08: {
	    				
	    				Bundle bundle = msg.getData();  
	    				byte[] data = bundle.getByteArray("data");  
	    				sendBytes(data);
	    	    		break;
	    	    	}
	        		default:
	        			break;
	        		}
				} catch (IOException e) {
				}
				
        	}
		};
	}
    
	/**
	 * Safe to call from any thread; the frame is built later on the looper thread.
	 */
	public void queueIntPair(int code, int value) {
		if(handler!=null){
			Message msg = new Message();
			msg.what = 0x05;
			msg.arg1 = code;
			msg.arg2 = value;
			handler.sendMessage(msg);
		}
	}
	
	public void queueShortByte(int id, int value) {
		if(handler!=null){
			Message msg = new Message();
			msg.what = 0x06;
			msg.arg1 = id;
			msg.arg2 = value;
			handler.sendMessage(msg);
		}
	}
	
	public void queueStrings(String carName, String carDesc) {
		if(handler!=null){
			Message msg = new Message();
			msg.what = 0x07;
			Bundle bundle = new Bundle();  
			bundle.putString("carName", carName);
			bundle.putString("carDesc", carDesc);  
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	public void queueBytes(byte[] value) {
		if(handler!=null){
			Message msg = new Message();
			msg.what = 0x08;
			Bundle bundle = new Bundle();  
			bundle.putByteArray("data", value);  
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
