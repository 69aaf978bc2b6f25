/*
 * Deploys like its parent but sends each JobServer only the libraries that server asks for. Each
 * sender thread unpacks the task's archive into its own folder, lists the libraries and asks the
 * server which of them it still needs. It then deletes the others, re-zips the folder and sends
 * that smaller archive; if the server needs all of them, or gives no answer, the full archive is
 * sent. The unpacked folder and its zip are removed after sending, whether the send succeeded or
 * not. A server list given to the constructor replaces the active servers of the virtual server.
 */
package org.talend.administrator.scheduler.business.job.deploy;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.FileListGenarator;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.administrator.scheduler.business.SchedulerPathBuilder;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.commons.message.LibraryDescriptor;
import org.talend.remote.jobserver.commons.message.client.request.GetUsefulCrcListMessage;
import org.talend.remote.jobserver.commons.message.server.response.LibNeededCrcListMessage;
import org.talend.remote.jobserver.commons.utils.io.Unzipper;
import org.talend.utils.io.FilesUtils;

public class VirtualServerJobDeployerCached extends VirtualServerJobDeployer {

	/**
	 * Servers given by the caller, or null to fall back to the virtual server's active servers.
	 */
	private ArrayList<ExecutionServer> servers;
	
	public VirtualServerJobDeployerCached(ITransactionHolder transaction,
			ExecutionTask executionTask, File jobScriptArchive, ArrayList<ExecutionServer> servers,
			ExecutionTaskHandler executionTaskHandler) {
		super(transaction, executionTask, jobScriptArchive, executionTaskHandler);
		this.servers = servers;
	}
	
	public VirtualServerJobDeployerCached(ITransactionHolder transaction,
			ExecutionTask executionTask, File jobScriptArchive, ExecutionTaskHandler executionTaskHandler) {
		this(transaction, executionTask, jobScriptArchive, null, executionTaskHandler);
	}
	
	@Override
	protected void setListServers() {
		if(servers==null) {
			super.setListServers();
		} else {
			// listServers is the caller's list itself, not a copy, so servers removed by
			// manageErrors disappear from it too; these servers are not filtered for null or
			// inactive entries.
			this.listServers = servers;  
			this.listServersOriginal = new ArrayList<ExecutionServer>(servers);
		}
	}
	
	@Override
	protected SenderThread getSenderThread(ExecutionServer executionServer) {
		return new SenderThreadCached(executionServer);
	}
	
	class SenderThreadCached extends SenderThread {
		/**
		 * Folder the archive is unpacked into; it stays null if readySend fails before setting it,
		 * and removeRelativeFile then returns without doing anything.
		 */
		private String target;

		/** This server's own reduced archive, if any. */
		private File lightArchive;

		public SenderThreadCached(ExecutionServer jobServer) {
			super("Job Sender '" + getExecutionTask().getJobScriptArchiveFilename() + "' on JobServer '" + jobServer.getLabel()  + "' (" + jobServer.getHost() + ":" + jobServer.getFileTransfertPort() + ")", jobServer);
		}
		
		/**
		 * Sends the library list to the server's command port and returns the descriptors the
		 * server says it needs, or null if there is no reply; any failure, including an unexpected
		 * reply type, becomes a ClientServerException, which run records as a connection failure.
		 */
		private List<LibraryDescriptor> getNonExistFileFromJobServer(
				List<LibraryDescriptor> libraryDescriptorList) throws UnknownHostException, IOException, ClassNotFoundException, ClientServerException {
			int port = getJobServer().getPort();
			InetAddress address = InetAddress.getByName(getJobServer().getHost());
			CommandClient commandClient = new CommandClient(address, port, null, SchedulerJobsManager.getInstance());
			commandClient.setUseSSL(getJobServer().isUseSSL());
			try {
				GetUsefulCrcListMessage message = new GetUsefulCrcListMessage(getExecutionTask().getJobId(), libraryDescriptorList);
				message.setIdRemoteJob(idJob);
				LibNeededCrcListMessage libsNeeded = (LibNeededCrcListMessage) commandClient.sendCommand(message);
				List<LibraryDescriptor> list = null;
				if (libsNeeded!=null) {	
					list=libsNeeded.getLibraryDescriptor();
				}
				return list;
			}catch(Exception e){
				throw new ClientServerException(e);
			}
			finally {
				if (commandClient != null) {
					commandClient.close();
				}
			}
		}
		
		/**
		 * Deletes from disk every library in the path map except those the server needs; with
		 * null, every mapped file is deleted, and each deletion is retried while the file still
		 * exists and is readable.
		 */
		private void deleteExistJar(List<LibraryDescriptor> returnList, Map<String, String> map) throws IOException {
			try {
				if (returnList != null) {
					for (LibraryDescriptor ld:returnList) {
						map.remove(ld.getName());
					}
				}
				Set<String> keySet = map.keySet();
				for (String key : keySet) {
					String path = map.get(key);
					File f = new File(path);
					f.delete();
					while(f.exists() && f.canRead()) {
						f.delete();
					}
				}
			}
			catch (Exception e) {
				throw new SystemException(e);
			}
		}
		
	    /**
	     * Example: with 10 libraries and a reply naming 3, the 7 the server already has are
	     * deleted and the rest is zipped; a reply naming all 10, or null, leaves lightArchive
	     * null, so the full archive is sent.
	     */
	    private void readySend() throws Throwable {
	    	String archiveFolderPath = SchedulerPathBuilder
	                .buildArchiveFolderPath(getExecutionTask().getIdQuartzJob());
	    	String source = archiveFolderPath + File.separator + getExecutionTask().getJobScriptArchiveFilename();
	    	
	    	Unzipper z = new Unzipper(source);
	    	// One folder per server, so parallel threads do not share it: an archive at .../x.zip
	    	// unpacks for server 5 into .../x-JobServer_5.
	    	target = source.substring(0, source.lastIndexOf("."))+ "-"+"JobServer_"+getJobServer().getId();
	    	z.unarchive(target);
	    	
	    	FileListGenarator fg = new FileListGenarator(new File(target));
	    	List<LibraryDescriptor> sendList = fg.getLibraryDescriptorList();
	    	List<LibraryDescriptor> returnList = getNonExistFileFromJobServer(sendList);

	    	String lightPath  = null;
	    	if (sendList != null && returnList != null && sendList.size() > returnList.size()) {
				lightPath = target;
				// An empty reply means the server needs none of them, so every library file is
				// deleted.
				if (returnList.size() == 0) {
					deleteExistJar(null, fg.getPathMap());
				} else {
					deleteExistJar(returnList, fg.getPathMap());
				}
				
				// The zip is placed next to the folder as target plus ".zip", where
				// removeRelativeFile looks for it.
				FilesUtils.zipFolderRecursion(target, lightPath+".zip");
				
				lightArchive = new File(lightPath+".zip");
			}   
	    }
	    
	    @Override
	    protected File getArchiveToSend() {
	        return lightArchive != null ? lightArchive : super.getArchiveToSend();
	    }

	    @Override
	    protected void send() throws Throwable {
    		// readySend must run first so that getArchiveToSend, called inside super.send, sees
    		// lightArchive.
    		try {
    			readySend();
		    	super.send();
    		} finally {
    			removeRelativeFile(target);
    		}
	    }
	    
	    /**
	     * Removes the folder and its zip, repeating each removal while the item is still present
	     * and readable.
	     */
	    private void removeRelativeFile(String path) {
	    	if (path == null) {
	    		return;
	    	}
	    	File f = new File(path);
	    	File f2= new File(path+".zip");
	    	while (f.isDirectory() && f.exists() && f.canRead()) {
	    		FilesUtils.removeFolder(path, true);
	    	}
	    	while (f2.isFile() && f2.exists() && f2.canRead()) {
	    		f2.delete();
	    	}
	    }
	    
	}
}
