/*
 * Runs a socket server that serves one client at a time. start() launches an accept thread that
 * opens the server socket on PORT, accepts a client, attaches the shared ProtocolSession and hands
 * the connection to a receive thread. The accept thread then waits on lock until that receive
 * thread ends. Both threads post numeric codes to a main-looper Handler, which turns them into
 * SocketConnectState values for the listener. Protocol events arrive through the ServerCallback
 * methods and are passed straight to the listener.
 */
package com.autonavi.link.adapter.server.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.link.adapter.protocol.ProtocolSession;
import com.autonavi.link.adapter.protocol.ServerCallback;
import com.autonavi.link.adapter.model.SocketConnectState;
import com.autonavi.link.adapter.server.socket.SocketConnection;
import com.autonavi.link.adapter.server.socket.SocketServer;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.concurrent.TimeoutException;

@SuppressLint("HandlerLeak")
public class ConnectionManager implements ServerCallback {

    private final String tag = "ConnectionManager";

    /**
     * Read when the accept thread opens the server socket, so change it before start().
     */
    public static int PORT = 4545;
    private SocketServer serverSocket;
    /**
     * Replaced on each accept; the receive thread and getOutputStream use whichever connection was
     * accepted last.
     */
    private SocketConnection connection;
    /**
     * Created by start() and set on every accepted connection; each receive thread registers this
     * manager as its callback.
     */
    private ProtocolSession protocol;
    private ReceiveThread receiveThread;
    private Handler mainHandler;
    /**
     * The accept thread waits on this while receiving is set, until the receive thread clears it
     * and notifies in its finally block, which keeps connections one at a time.
     */
    private Object lock = new Object();
    private boolean receiving;
    
    private ConnectionListeners.ConnectionListener listener = null;
    public void setListener(ConnectionListeners.ConnectionListener listener) {
    	this.listener = listener;
    }

    /**
     * The handler is built here, before any thread can post to it.
     */
    public ConnectionManager(Context context) {
       initMainHandler();
    }

    /**
     * Returns null until the first client has been accepted.
     */
    public OutputStream getOutputStream() {
        return connection != null ? connection.getOutputStream() : null;
    }

    public void start() {
        protocol = new ProtocolSession();
        new AcceptThread().start();
    }
    /**
     * Closes the current connection, then interrupts a live receive thread and closes the server
     * socket; close errors are ignored.
     */
    public void stop() {
        closeConnection();

        try {
            if (receiveThread != null 
            		&& receiveThread.isAlive() 
            		&& !receiveThread.isInterrupted()) {
                receiveThread.interrupt();
            }

            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
        }
    }

    private void closeConnection() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }


    private class AcceptThread extends Thread {
        @Override
        public void run() {
            try {
                serverSocket = new SocketServer(PORT);
                // Each pass posts LISTENING, waits for one client, then blocks until that client's
                // receive thread ends before listening again.
                while (true) {
                    boolean accepted = false;
                    try {

                    	mainHandler.obtainMessage(20).sendToTarget();

                        connection = serverSocket.accept();
                        connection.setProtocol(protocol);
                        connection.prepare();
                        accepted = true;
                    } catch (TimeoutException e) {
                    	mainHandler.obtainMessage(40).sendToTarget();
                    } catch (SocketException e) {
                    	mainHandler.obtainMessage(50).sendToTarget();
                        break;
                    } catch (IOException e) {
                    	mainHandler.obtainMessage(50).sendToTarget();
                        try {
                            serverSocket.close();
                        } catch (IOException ie) {
                            /* Ignore close error*/
                        }
                        break;
                    } catch (Exception e) {
                    } finally {
                        // Reached only when accept and prepare() both returned without throwing.
                        if (accepted) {
	                    // Start receiving and block until the receive thread has finished.
	                    receiving = true;
	                    receiveThread = new ReceiveThread();
	                    receiveThread.start();
	                    mainHandler.obtainMessage(10).sendToTarget();
                        try {
                            synchronized(lock) {
                                while (receiving) {
                                    lock.wait();
                                }
                            }
                        } catch (InterruptedException e) {
                        	mainHandler.obtainMessage(50).sendToTarget();
                            break;
                        }
                        }
                    }
                }
            } catch (IOException e) {
            	mainHandler.obtainMessage(50).sendToTarget();
                return;
            }
        }
    }

    private class ReceiveThread extends Thread {
        @Override
        public void run() {
            // Makes this manager's ServerCallback methods receive the events decoded during
            // receive().
            protocol.setCallback(ConnectionManager.this);

            try {
                // Blocks while the client is connected; every way out ends in the finally block.
                connection.receive();
        	} catch (SocketException e) {
            	mainHandler.obtainMessage(50).sendToTarget();
            }catch (IOException e) {
                if ( e instanceof EOFException) {
                	mainHandler.obtainMessage(50).sendToTarget();
                }else{
                	mainHandler.obtainMessage(50).sendToTarget();
                }
            } catch (InterruptedException e) {
            }catch (Exception e) {
                
            } finally {
                // Closes the connection, releases the waiting accept thread, then posts
                // DISCONNECT. For example, a client that drops mid-read throws EOFException, which
                // posts 50 and then 30, so the listener sees CONNECT_FAILED followed by
                // DISCONNECT.
                closeConnection();
                synchronized(lock) {
                    receiving = false;
                    lock.notify();
                }
                mainHandler.obtainMessage(30).sendToTarget();
            }
        }
    }

    /**
     * Runs on the main looper, so onStateChanged is called on the main thread. Codes: 10
     * CONNECTED, 20 LISTENING, 30 and 60 DISCONNECT, 40 CONNECT_TIMEOUT, 50 CONNECT_FAILED; other
     * codes are ignored.
     */
    private void initMainHandler() {
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            	switch(msg.what) {
                case 10:
                	notifyState(SocketConnectState.CONNECTED);
                    break;

                case 30:
                	notifyState(SocketConnectState.DISCONNECT);
                    break;

                case 20:
                	notifyState(SocketConnectState.LISTENING);
                    break;

                case 40:
                	notifyState(SocketConnectState.CONNECT_TIMEOUT);
                    break;
                case 50:
                	notifyState(SocketConnectState.CONNECT_FAILED);
                    break;
                case 60:
                	notifyState(SocketConnectState.DISCONNECT);
                	break;
            	}
                }
            };
    }
    
    /**
     * States handled while no listener is set are dropped.
     */
    private void notifyState(SocketConnectState state){
    	if(listener != null){
    		listener.onStateChanged(state);
    	}
    }
    
    /**
     * These ServerCallback methods call the listener directly on whatever thread the protocol
     * calls them from, not through mainHandler.
     */
    @Override
    public void onPair(int code, int value) {
    	if(listener != null){
    		listener.onPair(code,value);
    	}
    }

    /**
     * Raw data and string events are not forwarded.
     */
    @Override
    public void onRawData(byte[] data) {
    	
    }
    
    @Override
    public void onStarted() {
    	if(listener != null){
    		listener.onStarted();
    	}
    }
    
    @Override
    public void onEnabled(boolean enabled) {
    	if(listener != null){
    		listener.onEnabled(enabled);
    	}
    }

    @Override
    public void onToggle(boolean enabled) {
    	if(listener != null){
    		listener.onToggle(enabled);
    	}
    }
    
    @Override
    public void onConfig(boolean hasGear, int steerWheelType, boolean hasWheelKeyCode) {
    	if(listener != null){
    		listener.onConfig(hasGear,steerWheelType,hasWheelKeyCode);
    	}
    }
    
    @Override
    public void onCode(int flag) {
    	if(listener != null){
    		listener.onCode(flag);
    	}
    }
    
    @Override
    public void onFlag(int flag, boolean enabled) {
    	if(listener != null){
    		listener.onFlag(flag,enabled);
    	}
    }

    @Override
    public void onData(byte[] data) {
    	if(listener != null){
    		listener.onData(data);
    	}
    }
    
    @Override
    public void onStrings(String str1, String str2, boolean isEnabled) {
    	
    }
    
}
