/*
 * The binder interface of the DNS-SD resolve service (NsdResolveService), as the aidl tool writes it
 * from its declaration:
 *   import com.calverex.sdk.matter.nsd.IResolveListener;
 *   interface INsdResolveService {
 *       void resolve(in NsdServiceInfo serviceInfo, IResolveListener listener);
 *       void destroy();
 *   }
 */
package com.calverex.sdk.matter.nsd;
/**
 * Carries resolve and destroy calls across a binder. The caller holds a Proxy that packs each call
 * into a Parcel; the service side extends Stub, whose onTransact unpacks it and runs the real
 * method. The IResolveListener travels as a binder of its own, so the service can call back on it.
 * asInterface picks the path: the local object when both ends share a process, else a Proxy.
 */
public interface INsdResolveService extends android.os.IInterface
{
  /** Default implementation for INsdResolveService. */
  public static class Default implements com.calverex.sdk.matter.nsd.INsdResolveService
  {
    /**
     * Both methods do nothing, so a default set through setDefaultImpl drops the calls the remote
     * side did not handle.
     */
    @Override public void resolve(android.net.nsd.NsdServiceInfo serviceInfo, com.calverex.sdk.matter.nsd.IResolveListener listener) throws android.os.RemoteException
    {
    }
    @Override public void destroy() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.calverex.sdk.matter.nsd.INsdResolveService
  {
    private static final java.lang.String DESCRIPTOR = "com.calverex.sdk.matter.nsd.INsdResolveService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface hand it
      // straight back to callers in the same process, with no parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.calverex.sdk.matter.nsd.INsdResolveService interface,
     * generating a proxy if needed.
     */
    public static com.calverex.sdk.matter.nsd.INsdResolveService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A non-null result means the binder lives in this process; the instanceof check also
      // requires that it implements this interface.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.calverex.sdk.matter.nsd.INsdResolveService))) {
        return ((com.calverex.sdk.matter.nsd.INsdResolveService)iin);
      }
      return new com.calverex.sdk.matter.nsd.INsdResolveService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_resolve:
        {
          // Rejects a Parcel whose leading token is not DESCRIPTOR, which the Proxy writes first
          // in every call.
          data.enforceInterface(descriptor);
          android.net.nsd.NsdServiceInfo _arg0;
          // Reads the presence flag that the Proxy writes: 1 means a serialized NsdServiceInfo
          // follows, 0 means the caller passed null.
          if ((0!=data.readInt())) {
            _arg0 = android.net.nsd.NsdServiceInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.calverex.sdk.matter.nsd.IResolveListener _arg1;
          // The listener arrives as a binder; a null binder gives a null listener, and a binder
          // from another process is wrapped in an IResolveListener proxy.
          _arg1 = com.calverex.sdk.matter.nsd.IResolveListener.Stub.asInterface(data.readStrongBinder());
          this.resolve(_arg0, _arg1);
          // Marks the reply as successful once resolve has returned; the Proxy's readException
          // consumes this marker.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_destroy:
        {
          data.enforceInterface(descriptor);
          this.destroy();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.calverex.sdk.matter.nsd.INsdResolveService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void resolve(android.net.nsd.NsdServiceInfo serviceInfo, com.calverex.sdk.matter.nsd.IResolveListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token must come first, because the Stub's enforceInterface checks it before it
          // reads any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((serviceInfo!=null)) {
            _data.writeInt(1);
            serviceInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // A null listener is sent as a null binder, which asInterface on the Stub side turns
          // back into null.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // Flags 0 make this a blocking call that waits for the reply. transact returns false
          // when the remote side did not handle the code, and only then, if a default was set, the
          // call is redone on it.
          boolean _status = mRemote.transact(Stub.TRANSACTION_resolve, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().resolve(serviceInfo, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          // Both Parcels go back to the pool on every path, including the early return after the
          // default implementation runs.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void destroy() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().destroy();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.calverex.sdk.matter.nsd.INsdResolveService sDefaultImpl;
    }
    /**
     * Each code is its method's offset from FIRST_CALL_TRANSACTION; Proxy and Stub must agree on
     * these numbers.
     */
    static final int TRANSACTION_resolve = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_destroy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Only the first non-null implementation is kept; later calls return false and leave it
     * unchanged.
     */
    public static boolean setDefaultImpl(com.calverex.sdk.matter.nsd.INsdResolveService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.calverex.sdk.matter.nsd.INsdResolveService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void resolve(android.net.nsd.NsdServiceInfo serviceInfo, com.calverex.sdk.matter.nsd.IResolveListener listener) throws android.os.RemoteException;
  public void destroy() throws android.os.RemoteException;
}
