// Helper of the play-services stand-ins (Auth, LocationServices; not part of the served basement): an Api for
// GoogleApiClient whose client needs no Play services and reports itself connected at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StandInApi {

    public static <O extends Api.ApiOptions> Api<O> create(String name) {
        return new Api<O>(name, new Api.zza<Client, O>() {
            @Override
            public Client zza(Context context, Looper looper, zzf settings, O options,
                              GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                return new Client(looper);
            }
        }, new Api.zzc<Client>());
    }

    /** The client of the given api in a GoogleApiClient built with it. */
    public static Client getClient(GoogleApiClient apiClient, Api<?> api) {
        return (Client) apiClient.zza(api.zzoR());
    }

    public static class Client implements Api.zzb {

        private final Handler mHandler;
        private final List<Runnable> mOnDisconnect = new ArrayList<Runnable>();
        private boolean mConnected;

        Client(Looper looper) {
            mHandler = new Handler(looper);
        }

        /** Runs the given action when the client disconnects. */
        public void onDisconnect(Runnable action) {
            mOnDisconnect.add(action);
        }

        @Override
        public void zza(final GoogleApiClient.zza connectionCallbacks) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mConnected = true;
                    connectionCallbacks.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void disconnect() {
            mHandler.removeCallbacksAndMessages(null);
            mConnected = false;
            for (Runnable action : mOnDisconnect) {
                action.run();
            }
            mOnDisconnect.clear();
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
