/*
 * Runs a Wi-Fi Direct link between two devices and receives files over it, one TCP connection per
 * message. The activity attaches through attachActivity and registerReceiver, and the system
 * callbacks then reach onPeersAvailable and onConnectionInfoAvailable. Once a group forms,
 * onConnectionInfoAvailable starts transfer services and a FileServerTask that listens on
 * filestransferservice.DEFAULT_PORT. Each FileServerTask accepts one connection and reads a
 * filestransferinfos header. It then either records the peer's address or memory state, or streams
 * one file to internal storage or an SD card tree. Its onPostExecute starts the next task with its
 * result string, so listening continues as a chain, with state shared through static fields here
 * and in filestootherdevices and through addresses stored with PrefsHelper.
 */
package cz.zalrazo.filestootherdevices;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import org.apache.commons.io.FilenameUtils;

/**
 * The shared instance acts as the channel, peer-list and connection-info listener, so the Wi-Fi
 * Direct callbacks and the transfer tasks all use the same manager, channel and activity.
 */
public class P2pConnectionManager implements WifiP2pManager.ChannelListener, WifiP2pManager.PeerListListener , WifiP2pManager.ConnectionInfoListener {

	public static final P2pConnectionManager mThis = new P2pConnectionManager();

	public WifiP2pManager manager = null;
	public final IntentFilter intentFilter = new IntentFilter();
	public Channel channel = null;
	public BroadcastReceiver receiver = null;
	public boolean paused;
	/**
	 * Raw list whose contents onPeersAvailable replaces on each update before handing it to the
	 * activity.
	 */
	public List peers =  new ArrayList();

	/**
	 * Holds the latest connection info. onConnectionInfoAvailable stores it before starting any
	 * task, and ClientInfoTask reads the group owner address from it.
	 */
	public static WifiP2pInfo info;

	/**
	 * Recreated in each FileServerTask constructor on the constructing thread's looper.
	 * doInBackground posts the dialog title change through it, so tasks are built in
	 * onConnectionInfoAvailable and onPostExecute, which run on a looper thread.
	 */
	public static Handler handler ;

	public static String tag = "";
	/**
	 * IP of the device that last connected to the server socket. A first-contact header also saves
	 * it in preferences as WiFiClientIp.
	 */
	public static String client_address = "";
	public static String last_error = "";

	public Activity activity = null;

	/**
	 * Device from the last connectTo call. cancelConnect chooses between cancelling and
	 * disconnecting by its status, and disconnect and removeGroup clear it.
	 */
	public static WifiP2pDevice ConnectingDevice = null;

	/**
	 * Set when ClientInfoTask finishes, so later connection events in onConnectionInfoAvailable do
	 * not resend the first contact; disconnect resets it.
	 */
	public static boolean first_connect_sent = false;

	/**
	 * progressStart, remaining and the copy counters and summary paths below describe the current
	 * receive session. doInBackground resets them when a header carries file index 0.
	 */
	public static long progressStart = System.currentTimeMillis();
	/**
	 * -1 means no time estimate yet; otherwise it holds the smallest estimate shown so far, in
	 * seconds.
	 */
	public static  double remaining = -1 ;
	public static int copy_files_count = 0 ;
	public static long copy_files_lenght = 0 ;
	public static String infoCopySourcePath = "";
	public static String infoCopyDestPath = "";


	public P2pConnectionManager() {

	}

	public static P2pConnectionManager getInstance() {
		return mThis;
	}

	public static void logDebug(String msg) {
		filestootherdevices.enabledFlag.booleanValue();
	}

	/**
	 * Client side of the first contact. After a one-second pause it starts
	 * wificlienttransferservice with the send action and the group owner's host and port. Its
	 * InetAddress extra carries the same marker string that FileServerTask compares with
	 * getInetAddress to treat a header as a first contact.
	 */
	public class ClientInfoTask extends AsyncTask<String, String, String> {
		public String groupOwnerAddress = "";

		public ClientInfoTask(String groupOwnerAddress) {
			this.groupOwnerAddress = groupOwnerAddress;
		}

		@Override
		protected String doInBackground(String... voids) {
			try {
				// An interrupt during the pause fails the task with a RuntimeException, so nothing
				// is sent.
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			Intent serviceIntent = new Intent(filestootherdevices.appContext, wificlienttransferservice.class);
			serviceIntent.setAction(filestransferservice.SEND_FILE_ACTION);

			// The host, port and marker extras are added only when the stored info has a host
			// address, but the service is started either way.
			if (info.groupOwnerAddress.getHostAddress() != null) {
				logDebug("XXXYYY --- info.groupOwnerAddress.getHostAddress() "+info.groupOwnerAddress.getHostAddress());
				logDebug("XXXYYY --- filestransferservice.EXTRAS_GROUP_OWNER_PORT GoPort");
				serviceIntent.putExtra("GoHost", info.groupOwnerAddress.getHostAddress());
				serviceIntent.putExtra("GoPort", filestransferservice.DEFAULT_PORT);
				serviceIntent.putExtra("InetAddress", "InetAddress");
			}

			filestootherdevices.appContext.startService(serviceIntent);
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// doInBackground only returns "success", so this marks the first contact as sent
			// whenever the task completes without throwing.
			if (result != null && result.equalsIgnoreCase("success")) {

				first_connect_sent = true;
				logDebug("XXXYYY On first Connect - On first Connect sent to asynctask");
			}
		}
	}

	/**
	 * Returns the text after the last separator, so "a/b/c.jpg" gives "c.jpg". split drops
	 * trailing empty parts, so "a/b/" gives "b".
	 */
	public static String getFileName(String file_path) {
		String[] path = file_path.split(File.separator);
        return path.length > 0 ? path[path.length -1] : file_path;
	}


	/**
	 * One round of the receive protocol. The parameter is the previous task's result, the body
	 * serves exactly one incoming connection, and the returned tag decides in onPostExecute
	 * whether the chain continues and how the next round answers.
	 */
	public class FileServerTask extends AsyncTask<String, String, String> {

		public Context context;
		public int port;
		public long lastProgessTime;

		public FileServerTask(Context context, int port) {
			this.context = context;
			// Replaces the shared static handler with one bound to this thread's looper.
			handler = new Handler();
			this.port = port;
			logDebug("XXXYYY --- public FileServerAsyncTask");
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// Only a single non-null parameter is used. The first task of a chain gets null and
			// only listens.
			String param = null;
			if (params != null && params.length == 1) {
				param = params[0];
			}
			logDebug("XXXYYY --- param "+param);
			// After a received file ("[OK]") or a first contact ("[OK-nastaveno]") this side
			// answers the peer through startTransferService before listening again. "[OK-infos]"
			// and "[OK-END_FILE]" skip the answer.
			if (param != null && (param.equals("[OK]") || param.equals("[OK-nastaveno]"))) {
				if (param.equals("[OK-nastaveno]")) {
					try {
						// Before answering a first contact it sleeps for
						// filestootherdevices.randomInt with bounds 10 and 100, or 800 and 1000
						// while cancelRequested is set.
						Integer delay = filestootherdevices.randomInt(10, 100);
						if (filestootherdevices.cancelRequested) {
							delay = filestootherdevices.randomInt(800, 1000);
						}
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

					startTransferService();

			}

			ServerSocket serverSocket;
			Socket clientSocket = null;

			try {
				// Binding in two steps sets SO_REUSEADDR before bind, so a new task can take the
				// port the previous task just closed. A failed bind ends the chain with null.
				serverSocket = new ServerSocket();
				serverSocket.setReuseAddress(true);
				try {
					serverSocket.bind(new InetSocketAddress(port));
				} catch (IOException e) {
					logDebug("XXXYYY Failed to create socket");
					serverSocket.close();
					return null;
				}


				boolean ready = false;
				// Retries accept until a connection arrives. Accept errors are not counted, so the
				// task can wait here indefinitely.
				while (!ready) {
					ready = true;
					try {
						clientSocket = serverSocket.accept();
					} catch (IOException e) {
						ready = false;
					}
				}

				try {
					logDebug("XXXYYY Client's InetAddresssss    " + clientSocket.getInetAddress());
					client_address = clientSocket.getInetAddress().getHostAddress();


					ObjectInputStream dis = new ObjectInputStream(clientSocket.getInputStream()) {
						// only the transfer header and the arrays it holds are read from the other device
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// The two string names are the JVM names of String[] and long[]. Any
							// other class in the stream aborts reading with InvalidClassException,
							// which the generic catch below turns into an empty result.
							if (!desc.getName().equals(filestransferinfos.class.getName()) && !desc.getName().equals("[Ljava.lang.String;") && !desc.getName().equals("[J")) {
								throw new InvalidClassException(desc.getName(), "not a transfer header");
							}
							return super.resolveClass(desc);
						}
					};
					logDebug("XXXYYY: Začátek čtení");
					try {
						filestransferinfos message = (filestransferinfos) dis.readObject();
						// A null header ends the round with an empty result, which stops the
						// chain.
						if (message == null) {
							return "";
						}
						String InetAddress = message.getInetAddress();
						// First-contact header. The sender's IP and a ServerBoolean flag are saved
						// so that startTransferService later targets this client rather than the
						// group owner address.
						if (InetAddress != null && InetAddress.equalsIgnoreCase("InetAddress")) {
							logDebug("XXXYYY File Async Group Client Ip port-> " + client_address);
								/* Define the client device's address and store preference. */
							PrefsHelper.putString(context, "WiFiClientIp", client_address);

							PrefsHelper.putString(context, "ServerBoolean", "true");

							dis.close();
							serverSocket.close();

							// The peer's storage choice and memory figures are copied on the
							// first-contact, info and completed-file paths alike.
							filestootherdevices.peerUsesInternalMemory = message.isSelectedInternalMemory();
							filestootherdevices.peerAvailableBytes = message.getAvailableMemory();
							filestootherdevices.peerTotalBytes = message.getTotalMemory();
							return "[OK-nastaveno]";
						}


						//  --- ZDE ZACINA OPRAVDOVA KOPIROVANI

						logDebug("XXXYYY: INFO  = "+message.isInfos());

						// info message with the other device's memory state
						if (message.isInfos()) {

							// A stop flag clears copyAllowed, which onPostExecute treats as the
							// end of the session and answers with the summary dialog.
							if (message.isStopKopirovani()) {
								filestootherdevices.copyAllowed = false;
							}
							filestootherdevices.clearWaitingForAck();

							filestootherdevices.peerUsesInternalMemory = message.isSelectedInternalMemory();
							logDebug("XXXYYY A = "+filestootherdevices.peerUsesInternalMemory);

							filestootherdevices.peerAvailableBytes = message.getAvailableMemory();
							filestootherdevices.peerTotalBytes = message.getTotalMemory();
							logDebug("XXXYYY -- conected_device_available_size " + filestootherdevices.peerAvailableBytes);
							logDebug("XXXYYY -- conected_device_total_size " + filestootherdevices.peerTotalBytes);

							dis.close();
							serverSocket.close();
							// A pending stop message is sent here, because the next task does not
							// answer after an "[OK-infos]" result.
							if (filestootherdevices.nextMessageIsStop) {
								startTransferService();
							}
							return "[OK-infos]";
						}

						// Every file header re-enables copying for its own file.
						filestootherdevices.copyAllowed = true;

						//internal storage + directory
						String destinationDir  = "";

						// Files land under the storage root, then the optional download directory,
						// then "From device" plus the peer name (its address if the name is
						// blank), then the sender's relative path.
						if (filestootherdevices.downloadDirectory.length()>0) {
							destinationDir = File.separator+filestootherdevices.downloadDirectory;
						}
						// device name directory
						String deviceNameDir  = "",deviceName = "";

						if (filestootherdevices.connectedPeer!=null) {
							deviceName = filestootherdevices.connectedPeer.deviceName;
							if (deviceName.trim().length()==0)
								deviceName = filestootherdevices.connectedPeer.deviceAddress;
							deviceNameDir  = File.separator+"From device " + deviceName;
						}

						// File index 0 starts a new session: counters, summary paths and the
						// pending stop flag are reset.
						if (message.getCurentFile()==0) {

							copy_files_count = 0;
							copy_files_lenght = 0;
							infoCopySourcePath ="";
							infoCopyDestPath ="";
							filestootherdevices.nextMessageIsStop = false;
						}

						// infoCopySourcePath pairs the drive's display string with these folders
						// and infoCopyDestPath pairs the real root path with them. receiveStorage
						// 1 with an SD card present selects the card for both.
						String copy_to_drive = filestootherdevices.appContext.getResources().getString(R.string.internal_memory);
						String root_path = filestootherdevices.getInternalStoragePath();
						if (filestootherdevices.hasSdCard() && filestootherdevices.receiveStorage==1) {
							copy_to_drive = filestootherdevices.appContext.getResources().getString(R.string.sd_card);
							root_path = filestootherdevices.getExternalSdCardPath();
						}

						infoCopySourcePath = File.separator+copy_to_drive+destinationDir+deviceNameDir+File.separator;
						infoCopyDestPath = root_path+destinationDir+deviceNameDir+File.separator;

						// The title and the timing baseline are reset only at the first file, so
						// the estimate spans the whole session. The title change is posted because
						// this code runs off the UI thread.
						if (message.getCurentFile()==0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									filestootherdevices.dialogTitle.setText(filestootherdevices.appContext.getResources().getString(R.string.please_wait_a_copy_other_devices));
								}
							});
							progressStart = System.currentTimeMillis();
							remaining = -1;
						}

						// a path that climbs out of the download folder is refused
						if (FilenameUtils.normalize(message.getCurrentAbsolutePath()) == null) {
							throw new IOException("Path outside the download folder: " + message.getCurrentAbsolutePath());
						}
						String new_file_path = "";
						// receiveStorage 0 writes through java.io.File under internal storage. Any
						// other value goes through DocumentFile on the SD card tree.
						if (filestootherdevices.receiveStorage==0)
							new_file_path = filestootherdevices.getInternalStoragePath()+destinationDir+deviceNameDir+ message.getCurrentAbsolutePath();
						else
							new_file_path = filestootherdevices.getExternalSdCardPath()+destinationDir+deviceNameDir+ message.getCurrentAbsolutePath();

						File newFile = null;
						OutputStream os = null;
						DocumentFile root = null;
						DocumentFile newDocumentFile = null;
						String original_file_name = "";
						if (filestootherdevices.receiveStorage == 0) {
							logDebug("XXXYYY --- new_file_path " + new_file_path);

							// Creates the parent folders one level at a time before the file
							// itself.
							createDirs(destinationDir + deviceNameDir + message.getCurrentAbsolutePath());

							newFile = new File(new_file_path);

							if (newFile.exists()) {
								// only the file's own name is split, so a name without a dot gets " (i)" too
								String before = FilenameUtils.removeExtension(new_file_path);
								String extension = FilenameUtils.getExtension(new_file_path);
								if (extension.length() > 0) {
									extension = "." + extension;
								}
								int i = 0;
								// Tries "name (1).ext", "name (2).ext" and so on, up to "name
								// (999).ext", until a free name is found.
								while (i < 999 && newFile.exists()) {
									i++;
									newFile = new File(before + " (" + i + ")" + extension);
								}
								new_file_path = newFile.getPath();
							}
							newFile.createNewFile();
							os = new FileOutputStream(newFile);
						} else {
							// Uses the stored SD card tree if there is one. Otherwise, on Android
							// 11 and later, it wraps the card path as a raw-file DocumentFile and
							// records that path in sdCardPath.
							if (filestootherdevices.sdCardRoot != null)
								root = filestootherdevices.sdCardRoot;
							else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && root == null) {
								root = DocumentFile.fromFile(new File(filestootherdevices.getExternalSdCardPath()));
								if (root != null) {
									filestootherdevices.sdCardPath = filestootherdevices.getExternalSdCardPath();
								}

							}
							String mimeType = message.getCurrentMineType();
							if (mimeType == null) {
								mimeType = "application/octet-stream";
							}
							// createFile below receives this base name without its extension,
							// together with the MIME type.
							original_file_name = FilenameUtils.getBaseName(message.getFileName());
							new_file_path = filestootherdevices.sdCardPath + destinationDir + deviceNameDir + message.getCurrentAbsolutePath();
							String file_abs_path = destinationDir + deviceNameDir + message.getCurrentAbsolutePath();
							// findOrCreateDirs skips the last segment, which is the file name, and
							// returns the folder the file is created in.
							DocumentFile dirs = findOrCreateDirs(root, file_abs_path);
							DocumentFile myNewFile = dirs.findFile(message.getFileName());
							if (myNewFile!=null) {
								// On a clash a trailing number token is removed first, so "photo
								// (2).jpg" gives "photo". Then "photo (1).jpg", "photo (2).jpg"
								// and so on are looked up until one is free, and
								// original_file_name keeps that free base name.
								String[] nameParts = FilenameUtils.getBaseName(message.getFileName()).split(" ");
								String name = "";
								String extension = "";
								if (nameParts != null && nameParts.length > 0) {
									// The token is digits optionally wrapped in "(" and ")" or "/"
									// characters, such as "3" or "(3)".
									if (nameParts[nameParts.length - 1].matches("^[/(]?+(\\d)+[/)]?+$")) {
										name = "";
										if (nameParts.length != 1) {
											for (int i = 0; i < nameParts.length - 1; i++) {
												name += " " + nameParts[i];
											}
										} else {
											name = nameParts[0];
										}
									} else {
										name = FilenameUtils.getBaseName(message.getFileName());
									}
									name = name.trim();
									extension = FilenameUtils.getExtension(message.getFileName());
								}
								int counter = 0;
								while (myNewFile != null && counter < 999) {
									counter++;
									myNewFile = dirs.findFile(name + " (" + counter + ")" + (extension.length() > 0 ? "." + extension : ""));
									original_file_name = name + " (" + counter + ")";
								}
							}
							newDocumentFile = dirs.createFile(mimeType, original_file_name);
							if (newDocumentFile==null) {
								logDebug("XXXYYY - newFile==null");
							}
							// Writes go to the document's URI through the content resolver.
							// new_file_path is rebuilt from the name the provider actually gave,
							// for the count check and the media scan.
							os = filestootherdevices.appContext.getContentResolver().openOutputStream(newDocumentFile.getUri());
							new_file_path = new File(new File(new_file_path).getParentFile(), newDocumentFile.getName()).getPath();
						}


						// fileH is this file's byte count from the header and fileSize the whole
						// session's. Both feed the two progress percentages.
						Long fileH =  message.getCurrentFileLength();
						Long fileSize = message.getAllFilesLength();
						boolean lastFile = message.isLastFile();

						// The raw file bytes follow the header on the same socket input stream,
						// and a 16 KiB direct buffer carries them to the output.
						ReadableByteChannel readableByteChannel = Channels.newChannel(clientSocket.getInputStream());
						WritableByteChannel writableByteChannel = Channels.newChannel(os);
						ByteBuffer buffer = ByteBuffer.allocateDirect(16384);
						long bytesTransfered = 0L;
						int lastPercentCopiedCurrFile = 0;
						int lastPercentCompleteCopied = 0;

						// Each pass reads once and writes once. The end of the stream or a cleared
						// copyAllowed leads to the finishing branch, which flushes, checks, dates
						// and scans the file before breaking out.
						while (true) {
							try {
								int numBytesJustRead = readableByteChannel.read(buffer);
								if ((numBytesJustRead == -1) || !filestootherdevices.copyAllowed){
									buffer.flip();
									// Leftover bytes are flushed only while copying is still
									// allowed.
									while (buffer.hasRemaining() && filestootherdevices.copyAllowed) {
										writableByteChannel.write(buffer);
									}
									buffer.clear();

									dis.close();

									if (os != null) {
										os.close();
									}
									// A file whose written length differs from the header length
									// is deleted and stops the whole copy, so a dropped connection
									// or a cancel leaves no partial file.
									if (filestootherdevices.receiveStorage==0) {
										if (newFile != null) {
											if (newFile.exists() && newFile.length() != message.getCurrentFileLength()) {
												newFile.delete();
												filestootherdevices.copyAllowed = false;
											}
										}
									}
									else {
										if (newDocumentFile != null) {

											if (newDocumentFile.exists() && newDocumentFile.length() != message.getCurrentFileLength()) {
												newDocumentFile.delete();
												filestootherdevices.copyAllowed = false;
											}
										}
									}
									// The file counts toward the summary only while copying is
									// allowed and the path exists. On the DocumentFile path this
									// is the path built from the provider's name.
									File finishedFile = new File(new_file_path);
									if (filestootherdevices.copyAllowed && finishedFile.exists()) {
										copy_files_count += 1;
										copy_files_lenght += message.getCurrentFileLength();
									}
									// Android 11 and later with all-files access uses
									// setLastModified. Android 8 to 10 sets all three NIO times
									// through setFileModified. Other cases keep the time of
									// writing.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && filestootherdevices.hasAllFilesAccess()) {
										finishedFile.setLastModified(message.getCurrentLastModified());
									}
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
										setFileModified(finishedFile, message.getCurrentLastModified());
									}
									// MEDIA UPDATE
									if (filestootherdevices.copyAllowed) {
										// A rename is attempted only on the SD card path, and only
										// when the provider's extension differs from the one that
										// was sent.
										if (filestootherdevices.receiveStorage == 1 && newDocumentFile != null) {

											String ext = FilenameUtils.getExtension(newDocumentFile.getName());
											String ext2 = FilenameUtils.getExtension(message.getFileName());
											if (!ext.toLowerCase().equals(ext2.toLowerCase())) {
												//it is different, so android can cange a file name...
												String[] nameParts = FilenameUtils.getBaseName(message.getFileName()).split(" ");
												String name = "";
												if (nameParts.length > 0) {
													if (nameParts[nameParts.length - 1].matches("^[/(]?+(\\d)+[/)]?+$")) {
														name = "";
														if (nameParts.length != 1) {
															for (int i = 0; i < nameParts.length - 1; i++) {
																name += " " + nameParts[i];
															}
														} else {
															name = nameParts[0];
														}
													} else {
														name = FilenameUtils.getBaseName(message.getFileName());
													}
													name = name.trim();

													// the name chosen above, not the sent one, so an existing file is not replaced
													if (!newDocumentFile.renameTo(original_file_name + (ext2.length() > 0 ? "." + ext2 : ""))) {
														boolean isMatching = true;
														// Falls back to "name (1).ext" up to "name
														// (100).ext" and stops at the first rename that
														// succeeds.
														for (int ix = 1; ix <= 100; ix++) {
															if (!isMatching) {
																break;
															}
															if (newDocumentFile.renameTo(name+" ("+ix+")"+"."+ext2))  {
																isMatching = false;
															}
														}
													}
												}
												new_file_path = new File(new File(new_file_path).getParentFile(), newDocumentFile.getName()).getPath();
											}
										}
									}
									// The media scan runs for any non-blank path, whatever the
									// state of copyAllowed.
									if (!new_file_path.trim().equals("")) {
										filestootherdevices.scanMediaFiles(new String[]{new_file_path}, new String[]{message.getCurrentMineType()}, true);
									}
									// END MEDIA UPDATE

									dis.close();
									if (os != null) {
										os.close();
									}
									break;
								}
								// compact moves any bytes a partial write left behind to the start
								// of the buffer for the next pass.
								buffer.flip();
								writableByteChannel.write(buffer);
								buffer.compact();
								bytesTransfered += numBytesJustRead;
							} catch (IOException e) {
								dis.close();
								if (os != null) {
									os.close();
								}
								break;
							}

							try {
								// Example: 500,000 of 2,000,000 bytes gives 25 % for the file.
								// With 3,000,000 bytes of earlier files in a 10,000,000-byte
								// session, the total is 35 %. A fileH of 0 leaves both percentages
								// at 0.
								if (fileH > 0) {
									lastPercentCopiedCurrFile = (int) (bytesTransfered * 100 / fileH);
									lastPercentCompleteCopied = (int) ((copy_files_lenght + bytesTransfered) * 100 / fileSize);
								}
								// Progress is published only while the app is in the foreground,
								// as seven "--"-separated fields that onProgressUpdate splits
								// again.
								if (!filestootherdevices.isAppInBackground(filestootherdevices.appContext)) {
									publishProgress(lastPercentCopiedCurrFile + "--" + lastPercentCompleteCopied
											+ "--" + message.getCurentFile()
											+ "--" + message.getFileCount()
											+ "--" + getFileName(message.getCurrentAbsolutePath())
											+ "--" + (copy_files_lenght + bytesTransfered)
											+ "--" + fileSize);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						dis.close();
						serverSocket.close();
						filestootherdevices.peerUsesInternalMemory = message.isSelectedInternalMemory();
						filestootherdevices.peerAvailableBytes = message.getAvailableMemory();
						filestootherdevices.peerTotalBytes = message.getTotalMemory();

						// Only "[OK]" makes the next task answer with startTransferService.
						// "[OK-END_FILE]" covers both the last file and a stopped copy.
						if (!lastFile && filestootherdevices.copyAllowed) {
							filestootherdevices.logAnalyticsEvent("MakeMove", "NexFile", "" + (1 + message.getCurentFile()) + "/" + (message.getFileCount()) + " files " + filestootherdevices.formatFileSize(message.getAllFilesLength()));
							return "[OK]";
						} else {
							filestootherdevices.logAnalyticsEvent("MakeMove", "End", "" + message.getFileCount() + " files " + filestootherdevices.formatFileSize(message.getAllFilesLength()));
							return "[OK-END_FILE]";
						}

					} catch (ClassNotFoundException e) {
						// Any failure while handling the header gives an empty result, which ends
						// the chain in onPostExecute.
						e.printStackTrace();
						return "";
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				} catch (IOException e) {
					logDebug("XXXYYY Chyba: " + e.getMessage());
					return null;
				} finally {
					// the connection and the port are freed on every way out, so the next task can listen
					clientSocket.close();
					serverSocket.close();
				}
				
			} catch (IOException e) {
				logDebug("XXXYYY Chyba: " + e.getMessage());
				return null;	
			}
	}

		/**
		 * Runs on the UI thread. It first opens the progress dialog with cleared fields if it is
		 * hidden and copying is allowed, then fills in the bars, the file name and the counter
		 * text from the seven fields.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			lastProgessTime = System.currentTimeMillis();

			if (filestootherdevices.progressAlert != null && filestootherdevices.copyAllowed && !filestootherdevices.progressAlert.isShowing() ) {

				filestootherdevices.detailView.setText("");
				filestootherdevices.infoText.setText("");
				filestootherdevices.dialogMessage.setText("");

				filestootherdevices.fileProgressBar.setMax(100);
				filestootherdevices.fileProgressBar.setProgress(0);
				filestootherdevices.totalProgressBar.setMax(100);
				filestootherdevices.totalProgressBar.setProgress(0);

				filestootherdevices.progressAlert.show();
			}
			
			String values_string = values[0];
			if (values_string!=null){
				String[] vals = values_string.split("--");
						// A string with any other number of fields is ignored. On a parse error
						// the percentages and total size become zero, while the counters keep
						// whatever was parsed before the error.
						if (vals.length == 7) {
							int file_percent = 0;
							int total_percent = 0;
							int proccessed_file = 0;
							int curent_file = 0;
							int file_count = 0;
							Long total_size = 0L;
							Long copied_size = 0L;

							try{
								file_percent = Integer.parseInt(vals[0]);
								total_percent = Integer.parseInt(vals[1]);
								curent_file = Integer.parseInt(vals[2]);
								file_count = Integer.parseInt(vals[3]);
								copied_size = new Long(vals[5]);
								total_size = new Long(vals[6]);
							} catch(NumberFormatException nfe) {
								file_percent = 0;
								total_percent = 0;
								total_size = 0L;
							}

							String percent = filestootherdevices.lineBreak + total_percent + " %" ;
							if (filestootherdevices.fileProgressBar != null) {
								filestootherdevices.fileProgressBar.setProgress(file_percent);
							}
							if (filestootherdevices.totalProgressBar != null) {
								filestootherdevices.totalProgressBar.setProgress(total_percent);
								filestootherdevices.detailView.setText(filestootherdevices.appContext.getResources().getString(R.string.Total)+percent);
							}
							
							// curent_file is zero-based and is shown one-based. The wording
							// depends on the count: a single file, the first of many, files 2 to
							// 4, or 5 and above.
							proccessed_file = curent_file + 1;

							String file = vals[4];
							String oneFileText = "";
							if (file_count==1) {
								oneFileText = filestootherdevices.appContext.getResources().getString(R.string.one_file);
							}
							else {
								if (proccessed_file == 1) {
									oneFileText = filestootherdevices.appContext.getResources().getString(R.string.one_file_of_yyy_files).replace("YYY", "" + file_count);
								} else {
									if (proccessed_file < 5)
										oneFileText = filestootherdevices.appContext.getResources().getString(R.string.xxx_files_of_yyy_files_a).replace("YYY", "" + file_count).replace("XXX", "" + proccessed_file);
									else
										oneFileText = filestootherdevices.appContext.getResources().getString(R.string.xxx_files_of_yyy_files_b).replace("YYY", "" + file_count).replace("XXX", "" + proccessed_file);
								}
							}

							if (filestootherdevices.infoText != null) {
								filestootherdevices.infoText.setText(file);
							}

							if (filestootherdevices.dialogMessage != null) {
								filestootherdevices.dialogMessage.setText(oneFileText);
							}

							// The time estimate starts once the session is more than 7.5 s old and
							// scales the elapsed time by the ratio of remaining to copied bytes.
							// Example: 25 MB of 100 MB copied after 10,000 ms gives 3 × 10 = 30 s.
							long delta = lastProgessTime-progressStart;

							boolean shouldUpdateMessage =  (delta>7500);
							if (shouldUpdateMessage && filestootherdevices.dialogTitle != null && copied_size > 0) {
								if (copied_size>0) {
									double estimatedRemaining = (total_size - copied_size) * 1.0f / copied_size * 1.0f * delta / 1000.0;
									// Only a smaller estimate replaces the shown one, so the
									// countdown never rises. Above a minute it shows whole minutes
									// plus one (150 s shows 3). Above 3 s it shows the seconds,
									// and otherwise a short-wait text.
									if (estimatedRemaining < remaining || remaining==-1) {
										remaining = estimatedRemaining;
										int min = (int) Math.floor(remaining / 60);
										int sec = (int) Math.floor(remaining % 60);

										if (min>0 ) {
											filestootherdevices.dialogTitle.setText(filestootherdevices.appContext.getResources().getString(R.string.please_wait_b)+filestootherdevices.lineBreak+(min+1)+filestootherdevices.lineBreak+filestootherdevices.appContext.getResources().getString(R.string.min));
										}
										else if (sec>3 ) {
											filestootherdevices.dialogTitle.setText(filestootherdevices.appContext.getResources().getString(R.string.please_wait_c)+filestootherdevices.lineBreak+sec+filestootherdevices.lineBreak+filestootherdevices.appContext.getResources().getString(R.string.sec));
										}
										else {
											filestootherdevices.dialogTitle.setText(filestootherdevices.appContext.getResources().getString(R.string.please_wait_d));
										}
									}
								}
								// From API 33 the notification needs POST_NOTIFICATIONS. Updates
								// are also limited to one per 300 ms and skipped while autoRefresh
								// is set.
								boolean post_granted = (Build.VERSION.SDK_INT < 33) ||
										((Build.VERSION.SDK_INT >= 33) &&
												ContextCompat.checkSelfPermission(filestootherdevices.appContext,
														android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
								if (post_granted && filestootherdevices.notificationBuilder != null && filestootherdevices.notificationManager != null) {
									if (!filestootherdevices.autoRefresh && System.currentTimeMillis() - filestootherdevices.lastNotifyTime > 300) {
										filestootherdevices.notificationBuilder.setContentText(filestootherdevices.appContext.getResources().getString(R.string.Total) + percent);
										filestootherdevices.notificationBuilder.setProgress(100, total_percent, false);
										Notification notification = filestootherdevices.notificationBuilder.build();
										notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
										filestootherdevices.notificationManager.notify(124, notification);
										filestootherdevices.lastNotifyTime = System.currentTimeMillis();
									}
								}
							}
						}
			}
		}

		/**
		 * A non-empty result refreshes the copy state and starts the next FileServerTask with this
		 * result. Before that, at the end, on a stop or on a cancel, it closes the dialog and
		 * shows the summary. A null or empty result ends the chain and only dismisses the dialog.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				logDebug("XXXYYY: RESULT "+result);
				
				if (!TextUtils.isEmpty(result)) {
								filestootherdevices.refreshCopyState();
								final boolean last_File_Transfered = (result.equals("[OK-END_FILE]"));
								if (last_File_Transfered || !filestootherdevices.copyAllowed || filestootherdevices.copyCancelled) {
									// The summary is shown only if the dialog is visible or a
									// cancel happened, and copyCancelled is cleared afterwards.
									if (filestootherdevices.progressAlert!=null && (filestootherdevices.progressAlert.isShowing() || filestootherdevices.copyCancelled)) {
										filestootherdevices.progressAlert.dismiss();
										filestootherdevices.showFinishedDialog(false,filestootherdevices.copyAllowed,copy_files_count,copy_files_lenght,infoCopySourcePath,infoCopyDestPath);
										filestootherdevices.copyCancelled = false;
									}
								}
								FileServerTask fcp = new FileServerTask(context,filestransferservice.DEFAULT_PORT);
								fcp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result);
							}
				else {
					if (filestootherdevices.progressAlert != null && filestootherdevices.progressAlert.isShowing()) {
								filestootherdevices.progressAlert.dismiss();
						}	
					}
				}
				else {
					if (filestootherdevices.progressAlert != null && filestootherdevices.progressAlert.isShowing()) {
							filestootherdevices.progressAlert.dismiss();
						}
					}
				}
			}

	/**
	 * Walks every segment but the last, trimming each and skipping empty ones, and finds or
	 * creates a child folder at each level. Example: "/D/From device P/a/b.jpg" ends in folder a.
	 * Any exception returns null.
	 */
	public static DocumentFile findOrCreateDirs(DocumentFile root, String abs_path) {
		try {
			String[] parts = abs_path.split(File.separator);
			if (parts.length > 1) {
				for (int i = 0; i < parts.length - 1; i++) {
					parts[i] = parts[i].trim();
					if (!parts[i].equals("")) {
						if (root.findFile(parts[i]) == null) {
							root = root.createDirectory(parts[i]);
						} else {
							root = root.findFile(parts[i]);
						}
					}
				}
			}
			return root;
		}
			catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

	/**
	 * Same walk as findOrCreateDirs, but under the internal storage path with one mkdir per level.
	 * The last segment is taken as the file name and is not created.
	 */
	public static void createDirs(String abs_path) {
		String subFoldersPath = filestootherdevices.getInternalStoragePath();
		String[] parts = abs_path.split(File.separator);

		if (parts.length > 1) {
			for (int i = 0; i < parts.length - 1; i++) {
				parts[i] = parts[i].trim();
				if (!parts[i].equals("")) {
					subFoldersPath = subFoldersPath + File.separator + parts[i];
					File subFolders = new File(subFoldersPath);
					if (!subFolders.exists()) {
						subFolders.mkdir();
					}
				}
			}
		}
	}

	/**
	 * Sets the last-modified, last-access and creation times to the same millisecond value through
	 * NIO.
	 */
	public final void setFileModified(File file, long time) throws IOException {
		BasicFileAttributeView attributes = Files.getFileAttributeView(file.toPath(),  BasicFileAttributeView.class);
		FileTime fileTime = FileTime.fromMillis(time);
		attributes.setTimes(fileTime, fileTime, fileTime);
	}

	/**
	 * Sends the next control message: the stop action when nextMessageIsStop is set, otherwise the
	 * info action. The target is the saved client IP when this device recorded a first contact
	 * (ServerBoolean "true"); otherwise it is the saved group owner address, with DEFAULT_PORT set
	 * to 8888.
	 */
	public static void startTransferService() {

		String host_ip = PrefsHelper.getString(filestootherdevices.appContext, "WiFiClientIp");
		String go_host_address = PrefsHelper.getString(filestootherdevices.appContext, "GroupOwnerAddress");
		String forced_server = PrefsHelper.getString(filestootherdevices.appContext, "ServerBoolean");

		Intent serviceIntent = new Intent(filestootherdevices.appContext, filestransferservice.class);

		if (!filestootherdevices.nextMessageIsStop) {
			serviceIntent.setAction(filestransferservice.SEND_INFO_ACTION);
		} else {
			serviceIntent.setAction(filestransferservice.SEND_STOP_ACTION);
		}
		if (!TextUtils.isEmpty(forced_server) && forced_server.equalsIgnoreCase("true") && !TextUtils.isEmpty(host_ip)) {
			serviceIntent.putExtra("GoHost", host_ip);
		} else {
			filestransferservice.DEFAULT_PORT = 8888;
			serviceIntent.putExtra("GoHost", go_host_address);
		}

		serviceIntent.putExtra("GoPort", filestransferservice.DEFAULT_PORT);
		filestootherdevices.appContext.startService(serviceIntent);
	}
    
    /**
     * With no pending device, or one already connected, it disconnects fully. A device that is
     * only available or invited has its pending connection cancelled. Any other status does
     * nothing.
     */
    public void cancelConnect() {
        if (manager != null) {
            if (ConnectingDevice == null || ConnectingDevice.status == WifiP2pDevice.CONNECTED) {
                disconnect();
            } else if (ConnectingDevice.status == WifiP2pDevice.AVAILABLE || ConnectingDevice.status == WifiP2pDevice.INVITED) {
                    manager.cancelConnect(channel,  new ActionListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(int reason) {
                        }
                    });
            }
        }
    }

    /**
     * Acts only while a manager and channel exist and no connection is marked, so repeated calls
     * during a connection are ignored.
     */
    public void connect(WifiP2pConfig config) {
        logDebug("XXXYYY connect()");
        if (manager != null && channel != null && !filestootherdevices.connected) {
            manager.connect(channel, config, new ActionListener() {
					@Override
					public void onSuccess() {
                        logDebug("XXXYYY connect() ++ manager onSuccess()");
					}

					@Override
					public void onFailure(int errorCode) {
                        logDebug("XXXYYY connect() ++ manager onFailure() "+errorCode);
					}
				});
        }
    }
    /**
     * Records the target for cancelConnect and uses push-button WPS setup.
     */
    public void connectTo(WifiP2pDevice device) {
		ConnectingDevice = device;
        final WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
            config.wps.setup = WpsInfo.PBC;


        connect(config);

        logDebug("XXXYYY connectTo()");
    }
    /**
     * removeGroup has to run first, because it only acts while connected is still true. The three
     * stored addresses are cleared so startTransferService cannot reuse a stale one, and
     * first_connect_sent is reset so the next group sends a first contact again.
     */
    public void disconnect() {
        removeGroup();
        filestootherdevices.connected = false;
        if (filestootherdevices.progressAlert != null && filestootherdevices.progressAlert.isShowing()) {
			filestootherdevices.progressAlert.dismiss();
		}
		PrefsHelper.putString(filestootherdevices.appContext, "GroupOwnerAddress", "");
		PrefsHelper.putString(filestootherdevices.appContext, "ServerBoolean", "");
		PrefsHelper.putString(filestootherdevices.appContext, "WiFiClientIp", "");
        first_connect_sent = false;
        ConnectingDevice = null;
        onChannelDisconnected();


    }

    /**
     * Asks the framework to remove the group only while a connection is marked; the result
     * callbacks are ignored.
     */
    public final void removeGroup() {
		if (manager != null && channel != null && filestootherdevices.connected) {

			manager.removeGroup(channel, new ActionListener() {
						@Override
						public void onFailure(int reasonCode) {
						}

						@Override
						public void onSuccess() {
						}
	
					});
			ConnectingDevice = null;
		}
	}

	/**
	 * Also called directly by disconnect. The cast requires the attached activity to implement
	 * ActivityCallbacks.
	 */
	@Override
    public void onChannelDisconnected() {
			((ActivityCallbacks)activity).onDisconnected();
    }

    /**
     * Starts peer discovery when a manager exists, ignoring the success and failure callbacks.
     */
    public void discoverPeers() {
        if (manager != null) {
            ActionListener listener = new ActionListener() {
				@Override
				public void onFailure(int reasonCode) {
				}
				@Override
				public void onSuccess() {
				}
			};
            manager.discoverPeers(channel, listener );
        }
    }

	/**
	 * Must run before registerReceiver, which uses this activity for the system service and
	 * registers the receiver with this filter.
	 */
	public void attachActivity(Activity activity) {
		this.activity = activity;
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
	}

	/**
	 * Replaces the whole peer list with the latest one and forwards it to the activity.
	 */
	@Override
	public void onPeersAvailable(WifiP2pDeviceList deviceList) {
		peers.clear();
		peers.addAll(deviceList.getDeviceList());
		((ActivityCallbacks)activity).updatePeerList(this.peers);
	}

	/**
	 * Stores the info before starting any task, since ClientInfoTask reads it. The group owner
	 * answers with startTransferService and then listens. A client sends its first contact once
	 * until disconnect and also listens, so both sides serve the same port.
	 */
	@Override
    public void onConnectionInfoAvailable(WifiP2pInfo minfo) {
				String inet_adress = null;
				filestootherdevices.dialogTitle.setText(filestootherdevices.appContext.getResources().getString(R.string.please_wait_a_copy_other_devices));
				info = minfo;
				if (info.groupFormed) {
					((ActivityCallbacks) activity).onGroupFormed();
				}
				if (info.groupOwnerAddress.getHostAddress() != null) {
					inet_adress = info.groupOwnerAddress.getHostAddress();
				}
				if (inet_adress != null && !inet_adress.equals(""))
				{
					PrefsHelper.putString(filestootherdevices.appContext, "GroupOwnerAddress", inet_adress);
				}
				logDebug("XXXYYY --- PRIPOJENO ADRESS "+inet_adress);
					if (info.groupFormed && info.isGroupOwner) {

						logDebug("XXXYYY --- ZAPINAM PRIJEM");

						startTransferService();

						FileServerTask server_task =  new FileServerTask(filestootherdevices.appContext,filestransferservice.DEFAULT_PORT);
						server_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String)null);

						}
						else if (info.groupFormed) {

						if (!first_connect_sent) {

							ClientInfoTask cit = new ClientInfoTask(inet_adress);
							cit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String)null);
							}
							FileServerTask server_task =  new FileServerTask(filestootherdevices.appContext,filestransferservice.DEFAULT_PORT);
							server_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String)null);
						}
	}

	
	public void setPaused(boolean paused){
		this.paused = paused;
	}

	/**
	 * Runs once while no receiver exists: it gets the manager, opens a channel on the activity's
	 * main looper and registers a P2pStateReceiver with the filter from attachActivity.
	 */
	public void registerReceiver(){
		if(this.receiver == null ) {

			this.manager = (WifiP2pManager) activity.getSystemService(Context.WIFI_P2P_SERVICE);
			this.channel = manager.initialize(activity, activity.getMainLooper(), null);

			this.receiver = new P2pStateReceiver(manager, channel );

			activity.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Removes the group, unregisters, closes the channel on Android 8 and later, and nulls the
	 * fields so registerReceiver can set everything up again. IllegalArgumentException from
	 * unregistering a receiver that is not registered is swallowed.
	 */
	public void unregisterReceiver(){
		try {
			if (this.receiver != null) {

				removeGroup();
				activity.unregisterReceiver(receiver);
				this.receiver = null;
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (channel!=null)
							channel.close();
					}
				} catch (NoSuchMethodError e) {
				} catch (Exception e) {
				}
					channel = null;
					manager = null;

			}
		} catch (IllegalArgumentException e) {
		}
	}
}
