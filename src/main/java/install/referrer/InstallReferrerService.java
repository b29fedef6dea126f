/*
 * Binder interface with one remote call that exchanges a request Bundle for a reply Bundle. The
 * stub's asInterface turns a raw IBinder into this interface, and the nested proxy marshals each
 * call across the binder.
 */
package install.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseBinderProxy;
import app.binder.BaseBinderStub;
import app.binder.ParcelCodecs;

public interface InstallReferrerService extends IInterface {
	Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

	abstract class InstallReferrerServiceStub extends BaseBinderStub implements InstallReferrerService {
		/**
		 * Returns null for a null binder; a binder in the same process that already implements
		 * this interface is returned as is, and any other binder is wrapped in a proxy.
		 */
		public static InstallReferrerService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
			if (queryLocalInterface instanceof InstallReferrerService) {
				return (InstallReferrerService) queryLocalInterface;
			}
			return new InstallReferrerServiceProxy(iBinder);
		}

		public static class InstallReferrerServiceProxy extends BaseBinderProxy implements InstallReferrerService {
			InstallReferrerServiceProxy(IBinder iBinder) {
				super(iBinder);
			}

			@Override
			public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
				Parcel data = obtainRequest();
				ParcelCodecs.writeParcelable(data, bundle);
				Parcel reply = transactRequest(data);
				Bundle result = ParcelCodecs.createParcelable(reply, Bundle.CREATOR);
				// The reply is recycled only after the Bundle has been read from it, because a
				// recycled parcel must not be read again.
				reply.recycle();
				return result;
			}
		}
	}
}
