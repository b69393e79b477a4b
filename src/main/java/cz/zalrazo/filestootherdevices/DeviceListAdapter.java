package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DeviceListAdapter extends ArrayAdapter {
    // Prvky ze kterých bude složená jedna položka v seznamu
    public Context context;
    public ArrayList<WifiP2pDevice> devices;

    // Konstruktor
    public DeviceListAdapter(Context c, int rid, ArrayList<WifiP2pDevice> devices) {
        super(c, rid, devices);
        this.context = c;
        this.devices = devices;
    }

    /**
     * Turns a numeric device status into a label; values outside 0..4 give Unknown.
     */
    public static String statusToString(int i) {
        switch (i) {
            case 0:
                return "Connected";

            case 1:
                return "Invited";

            case 2:
                return "Failed";

            case 3:
                return "Available";

            case 4:
                return "Unavailable";

            default:
                return "Unknown";
        }
    }

    // Tato metoda se zavolá pro každou položku opakovaně
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // LayoutInflater zajišťuje "parsování" layoutu do jednotlivých prvků v kodu
        if (convertView == null) {
            // The view is inflated only when no recycled view is supplied.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.other_device, null);
        }

        // Získám další informace o prvku
        final WifiP2pDevice device = devices.get(position);

        if (device != null) {
            // Získání jednotlivých odkazů na prvky layoutu v kodu
            TextView name = convertView.findViewById(R.id.device_jmeno);
            TextView description = convertView.findViewById(R.id.device_popis);
            ImageView icon = convertView.findViewById(R.id.icon_device);
            Button connect = convertView.findViewById(R.id.button_connect);
            // Only name, description and icon are checked for null; a layout without the connect
            // button would throw below.
            LinearLayout main = convertView.findViewById(R.id.linearlayout_hlavni);

            // A všechno nastavit podle stavu zařízení
            // Nejprve nastavím text, pokud je to ok
            if (name != null)
                name.setText(device.deviceName);

            // To samé u popiskuu
            if (description != null)
                description.setText(device.deviceAddress + " - " + statusToString(device.status));

            // Ikonka se nastavuje podle toho, zda je zařízení připojené
            if (icon != null) {
                if (device.status == WifiP2pDevice.CONNECTED)
                    icon.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.connect, filestootherdevices.appContext.getTheme()));
                else
                    icon.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.disconnect, filestootherdevices.appContext.getTheme()));

            }

            // Pokud nejsme připojeni, tlačítko aktivní
            if (filestootherdevices.connected)
                connect.setEnabled(false);
            else
                connect.setEnabled(true);

            // Tlačítko pro připojení/odpojení zobrazím jen pro dostupná zařízení, nebo to které je připojené.
            if (device.status != WifiP2pDevice.AVAILABLE && (device.status != WifiP2pDevice.CONNECTED) && (device.status != WifiP2pDevice.INVITED)) {
                // A failed or unavailable device is no longer the peer, if it was.
                if (device.equals(filestootherdevices.connectedPeer))
                    filestootherdevices.connectedPeer = null;
                connect.setVisibility(View.GONE);
            } else {
                connect.setVisibility(View.VISIBLE);
                if (device.status == WifiP2pDevice.AVAILABLE) {
                    // An available row clears connectedPeer only when it was this device, so a
                    // peer on another row stays.
                    if (device.equals(filestootherdevices.connectedPeer))
                        filestootherdevices.connectedPeer = null;
                    connect.setText(R.string.connect_peer_button);
                }
                if (device.status == WifiP2pDevice.INVITED) {
                    filestootherdevices.connectedPeer = device;
                    connect.setText(R.string.dialog_cancel);
                    connect.setEnabled(true);
                }
                if (device.status == WifiP2pDevice.CONNECTED) {
                    filestootherdevices.connectedPeer = device;
                    connect.setText(R.string.disconnect_peer_button);
                    connect.setEnabled(true);
                }
            }

            connect.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The status is read at click time, so the action follows the device's current
                    // state, not the state when the row was drawn.
                    if (device.status == WifiP2pDevice.AVAILABLE) {
                        filestootherdevices.connectToDevice(device);
                    }

                    if (device.status == WifiP2pDevice.CONNECTED || device.status == WifiP2pDevice.INVITED) {
                        // The receiver is unregistered before disconnecting, for both cancelling
                        // an invitation and ending a connection.
                        P2pConnectionManager.getInstance().unregisterReceiver();
                        filestootherdevices.disconnectOrCancel();
                    }
                }
            });

        }

        return convertView;
    }
}
