package com.yandex.metrica;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Metrica SDK's service interface: the calls that Counter makes on the reporting
 * service it is connected to.
 */
public interface IMetricaService {

    void reportEvent(String name, int type, String value, Bundle config) throws RemoteException;
}
