/*
 * Connects a USB serial adapter, driven through CH9326UARTDriver, to the TmpsICommunicator read
 * and write interface as one shared instance per process. Building the instance registers a
 * receiver for USB attach and detach broadcasts, then tries to open a device through the driver;
 * later matching attaches rebuild the driver and detaches close it. Writes go into a bounded queue
 * that a background thread drains into the driver, while reads call the driver directly on the
 * caller's thread and update the static connection status fields. mDriver, isOpen and mWriteBlock
 * are shared by the receiver, the writer threads and callers. release undoes this setup and clears
 * the instance, so the next getUsbTmpsInstance call builds a fresh one.
 */
package com.alveren.tmps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.zenmerel.ch34xuartdriver.CH9326UARTDriver;
import com.yt.uart.TmpsICommunicator;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class USBTmpsCommunication
    
    implements TmpsICommunicator
{
    /**
     * Current driver. It is replaced on each matching attach and each initDevice call, and
     * closeTmpsHw sets it to null; readers and the writer thread check it for null before each
     * use.
     */
    public CH9326UARTDriver       mDriver;
    
    /**
     * Keeps writer threads looping. release sets it false, and each thread checks it only before
     * taking its next packet.
     */
    private boolean               mIsRunningFlag    = true;
    
    public static final String    EVENT_AUTHENTICATE_SUCCESS = "event_authenticate_success";
    private static final byte     MSG_AUTHENTICATE_SUCCESSFULLY = 0x01;

    private static final String   ACTION_USB_PERMISSION  = "cn.zenmerel.wchusbdriver.USB_PERMISSION";
    
    private boolean               mAuthenticateState = false;
    
    /**
     * Set on every readData call: -1 while a driver exists and reports connected, 2 otherwise.
     */
    public static int ConnectionStatus = -1;
    /**
     * Only moves forward: -1 becomes 1 on a connected read, and 1 becomes 2 on a disconnected
     * read.
     */
    public static int preConnectionStatus = -1;
    
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that builds
     * the instance; every message falls through to a break.
     */
    private Handler               mHandler = new Handler()
                                           {
                                               
                                               public void handleMessage(
                                                   Message msg )
                                               {
                                                   int what = msg.what;
                                                   switch(what)
                                                   {
                                                       case MSG_AUTHENTICATE_SUCCESSFULLY:
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }
                                           };

    private BroadcastReceiver     mInitDeviceReceiver = new BroadcastReceiver()
                                           {
                                               
                                               @Override
                                               public void onReceive(
                                                   Context context, Intent intent )
                                               {
                                                   
                                                   String action = intent.getAction();
                                                   Log.i( "test", "action=" + action );
                                                   
                                                   // "device" is the key of UsbManager.EXTRA_DEVICE, so
                                                   // broadcasts that carry no device, such as the
                                                   // permission action, stop here.
                                                   UsbDevice usbDev = intent.getParcelableExtra( "device" );
                                                   if( usbDev == null )
                                                   {
                                                      return;
                                                   }
                                                   // vid holds the product ID, not the vendor ID. Any
                                                   // product outside the three listed below is ignored,
                                                   // for attach and detach alike.
                                                   int vid = usbDev.getProductId();
                                                   Log.i( "test", "productid=" + vid);
                                                   if( ( vid != 0x7523 ) && //CH340
                                                       ( vid != 0x5523 ) && //wch uart
                                                       (vid!= 0xE010 ) )    //ch9326
                                                   {
                                                       return;
                                                   }
                                                   UsbManager usbm = (UsbManager)mContext.getSystemService( Context.USB_SERVICE );
                                                   if( UsbManager.ACTION_USB_DEVICE_ATTACHED.equals( action ) )
                                                   {
                                                       if( UsbManager.ACTION_USB_DEVICE_ATTACHED.equals( action ) )
                                                       {
                                                           // The driver of an earlier attach is closed first.
                                                           closeTmpsHw();
                                                           // A fresh driver is built on each attach. The
                                                           // broadcast's own device is not passed in, so the
                                                           // driver enumerates devices by itself.
                                                           mDriver = new CH9326UARTDriver( (UsbManager)mContext.getSystemService( Context.USB_SERVICE ), mContext, ACTION_USB_PERMISSION );
                                                           if( mDriver == null )
                                                           {
                                                              return;
                                                           }
                                                           
                                                           // When enumeration or opening fails, the new driver
                                                           // is closed but stays in mDriver, so readData still
                                                           // sees a non-null driver and takes its status from
                                                           // isConnected.
                                                           if( !mDriver.ResumeUsbList() )
                                                           {// ResumeUsbList方法用于枚举CH9326设备以及打开通信接口
                                                               mDriver.CloseDevice();
                                                           }
                                                           else
                                                           {
                                                               try
                                                               {
                                                                   if( mDriver == null )
                                                                   {
                                                                      return;
                                                                   }
                                                                   
                                                                   // On this path isOpen is set once enumeration
                                                                   // succeeded, whether UartInit returns true, returns
                                                                   // false or throws.
                                                                   mDriver.UartInit();
                                                               }
                                                               catch( Exception e )
                                                               {
                                                                   e.printStackTrace();
                                                               }
                                                               isOpen = true;
                                                               
                                                               try
                                                               {
                                                                   if( mDriver != null )
                                                                   {
                                                                       mDriver.SetConfig( 8, 4, 1, 4 );
                                                                   }
                                                                   
                                                                   mWriteBlock = null;
                                                                   // Each successful attach gets a fresh queue of 10
                                                                   // packets with fair ordering, plus another writer
                                                                   // thread; writeData blocks once 10 packets are
                                                                   // waiting.
                                                                   mWriteBlock = new ArrayBlockingQueue<byte[]>( 10, true );
                                                                   initWrittingThread();
                                                                   
                                                                   usbm.hasPermission( usbDev );
                                                               }
                                                               catch( Exception e )
                                                               {
                                                                   e.printStackTrace();
                                                               }
                                                           }
                                                       }
                                                   }
                                                   else if( UsbManager.ACTION_USB_DEVICE_DETACHED.equals( action ) )
                                                   {
                                                       // Detaching any listed product closes the driver,
                                                       // after which readData returns 0 and sets
                                                       // ConnectionStatus to 2.
                                                       closeTmpsHw();
                                                   }
                                               }
                                           };
    
    private Context                mContext;
    /**
     * True between a successful open and closeTmpsHw; initDevice also uses it as a toggle.
     */
    private boolean                isOpen;
    /**
     * Bounded packet queue between writeData and the writer thread. It is null before setup
     * succeeds and after release, and writeData drops packets while it is null.
     */
    private BlockingQueue<byte[]>  mWriteBlock;
    /**
     * Volatile, so the double-checked lock in getUsbTmpsInstance publishes a fully built instance.
     */
    public static volatile USBTmpsCommunication instance;
    
    /**
     * Builds a new driver on every call. When isOpen is false it enumerates, initializes the UART,
     * marks the device open and applies the config; a failure at either step returns before the
     * queue exists, so after a failed first call writeData drops every packet. When isOpen is true
     * it only clears the flag without opening, but still makes a new queue and writer thread.
     */
    public void initDevice()
    {
        mDriver = new CH9326UARTDriver( (UsbManager)mContext.getSystemService( Context.USB_SERVICE ), mContext, ACTION_USB_PERMISSION );
        Log.i( "test", "isOpen=" + isOpen );
        if( !isOpen )
        {
            if( !mDriver.ResumeUsbList() )
            {
               return;
            }
            
            if( !mDriver.UartInit() )
            {
               return;
            }
            
            isOpen = true;
            
            if( mDriver != null )
            {
                mDriver.SetConfig( 8, 4, 1, 4 );
            }
        }
        else
        {
            isOpen = false;
        }
        
        mWriteBlock = null;
        mWriteBlock = new ArrayBlockingQueue<byte[]>( 10, true );
        // Each call starts one more writer thread, and all of them run the same Runnable.
        initWrittingThread();
        
    }
    
    /**
     * Builds the instance on the first call with the given context. Contexts passed in later calls
     * are ignored until release clears instance.
     */
    public static USBTmpsCommunication getUsbTmpsInstance(
        Context context)
    {
        if( instance == null )
        {
            synchronized( USBTmpsCommunication.class )
            {
                if( instance == null )
                {
                    instance = new USBTmpsCommunication( context );
                }
            }
        }
        return instance;
    }
    
    /**
     * A registration error is only printed, and construction goes on to initDevice, so a device
     * present at start is still opened even without the receiver.
     */
    private USBTmpsCommunication(Context context)
    {
        mContext = context;
        
        try
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction( UsbManager.ACTION_USB_DEVICE_ATTACHED );
            filter.addAction( UsbManager.ACTION_USB_DEVICE_DETACHED );
            filter.addAction( "ACTION_USB_PERMISSION" );

            mContext.registerReceiver( mInitDeviceReceiver, filter );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        initDevice();
    }
    
    /**
     * Drains mWriteBlock. take blocks until a packet arrives; the packet is then written in full
     * when a driver exists and dropped when mDriver is null.
     */
    private Runnable mWrittingRunnable = new Runnable()
                                       {
                                           @Override
                                           public void run()
                                           {
                                               while( mIsRunningFlag )
                                               {
                                                   try
                                                   {
                                                       byte[] packet = mWriteBlock.take();
                                                       
                                                       if( mDriver != null )
                                                       {
                                                           // Here this is the single shared Runnable, so one
                                                           // lock orders the writes from all writer threads.
                                                           synchronized( this )
                                                           {
                                                               mDriver.WriteData( packet, packet.length );// 写数据代码
                                                           }
                                                       }
                                                   }
                                                   catch( Exception e )
                                                   {
                                                       // Any failure, including an interrupt during take,
                                                       // is printed and the loop moves on to the next
                                                       // packet.
                                                       e.printStackTrace();
                                                   }
                                               }
                                           }                                         
                                       };

    private void initWrittingThread()
    {
        new Thread( mWrittingRunnable ).start();
    }

    /**
     * Synchronized on the instance, so concurrent reads run one at a time. The static status is
     * updated first, then up to buffer.length bytes are read into buffer. Only a positive count is
     * returned; zero, a negative count, a missing driver and any exception all give 0, so callers
     * cannot tell no data from a failure.
     */
    @Override
    public synchronized int readData( byte[] buffer, int offset, int length )
        throws IOException
    {
        try
        {            
            if( mDriver != null && mDriver.isConnected() )
            {
                // Example: starting at -1, a connected read sets preConnectionStatus to 1 and a
                // later disconnected read moves it to 2. A reconnect after that leaves it at 2,
                // because only -1 becomes 1.
                ConnectionStatus = -1;
                if (preConnectionStatus == -1)
                    preConnectionStatus = 1;
            }
            else
            {
                ConnectionStatus = 2;
                if (preConnectionStatus == 1)
                    preConnectionStatus = 2;
            }
            
            if( mDriver != null )
            {
                int result = mDriver.ReadData( buffer, buffer.length );
                if( result > 0 )
                {
                    return result;
                }
                else
                    return 0;
            }
            else
            {
                Log.i( "test", "mDriver.is.Null");
                return 0;
            }
        }
        catch( Exception e )
        {
        }

        return 0;
    }

    /**
     * Queues the array itself for the writer thread and returns; put blocks while 10 packets are
     * waiting. When the queue is null the packet is dropped, and an interrupt while waiting is
     * printed and the packet is lost.
     */
    @Override
    public void writeData( byte[] buffer )
        throws IOException
    {
        try
        {
            if( mWriteBlock == null )
                return;
            
            mWriteBlock.put( buffer );
        }
        catch( InterruptedException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The attach receiver is unregistered first, so a late attach broadcast cannot build a new
     * driver after the close below. Clearing instance lets getUsbTmpsInstance make a new object
     * later.
     */
    @Override
    public void release()
    {
        try
        {
            if (mInitDeviceReceiver != null)
                mContext.unregisterReceiver( mInitDeviceReceiver );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        mInitDeviceReceiver = null;
        
        try
        {
            // mAuthenticateReceiver is never registered, so this throws and is caught here.
            if (mAuthenticateReceiver != null)
                mContext.unregisterReceiver( mAuthenticateReceiver );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        mAuthenticateReceiver = null;
        
        // Writer threads stop only after their current take returns, because they check the flag
        // between packets.
        mIsRunningFlag = false;
        instance = null;
        
        if (mWriteBlock != null)
        {
            // Clearing drops any packets that were not yet written.
            mWriteBlock.clear();
            mWriteBlock = null;
        }
        
        closeTmpsHw();
        // After this the object cannot be reused, since its receivers and context are gone.
        mContext = null;
    }

    /**
     * Closes the driver, then clears the reference and the open flag. After this, readData returns
     * 0 and writers drop packets until an attach or initDevice creates a new driver.
     */
    private void closeTmpsHw()
    {
        // Does nothing when no driver exists, so a second close, such as a detach after release,
        // has no effect.
        if (mDriver != null)
        {
            isOpen = false;
            mDriver.CloseDevice();
            mDriver = null;
        }
    }
    
 
    /**
     * Has an empty body; release unregisters it and then clears the field.
     */
    public BroadcastReceiver mAuthenticateReceiver    = new BroadcastReceiver()
                                                      {
                                                          @Override
                                                          public void onReceive(
                                                              Context context, Intent intent )
                                                          {
                                                              
                                                          }
                                                      };

  }
