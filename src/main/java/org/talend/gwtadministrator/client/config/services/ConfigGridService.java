package org.talend.gwtadministrator.client.config.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.config.model.ConfigForm;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * Grid service for config forms. It keeps the last list fetched so that a local edit made during a
 * refresh wins over the server reply.
 */
public class ConfigGridService extends GridService<ConfigForm> {

  private static Logger log = Logger.getLogger("ConfigGridService");

  private List<ConfigForm> lastData;

  /**
   * Set to true only when a local edit replaced an entry in lastData, and reset to false at the
   * start of every refresh.
   */
  private boolean interrupt = false;

  /**
   * Config GridService constructor
   * @param teventBus
   */
  public ConfigGridService(EventBus teventBus) {
    super(teventBus,true);
  }

  @Override
  protected ConfigForm getBeanIstance() {
    return new ConfigForm();
  }

  /**
   * Delete action on config
   */
  @Override
  protected void onDelete(ConfigForm input, AsyncCallback<Void> asyncCallback) {
    // Do nothing delete is not required
    // for config form
  }

  /**
   * Retrieve a list of ConfigForm
   * If the local data was updated while the request was running,
   * the local data is returned instead of the server data
   */
  @Override
  protected void onRefresh(final AsyncCallback<List<ConfigForm>> asyncCallback) {
    // Retrieve data from server
    log.log(Level.INFO,"ConfigGridService start refresh");
    // Start interrupt to false
    interrupt = false;
    ConfigService.Util.getInstance().getConfigBeans(new AsyncCallback<List<ConfigForm>>() {

      @Override
      public void onFailure(Throwable caught) {
        // A failed refresh leaves lastData and interrupt as they were.
        asyncCallback.onFailure(caught);
        log.log(Level.INFO,"ConfigGridService end refresh");
      }

      @Override
      public void onSuccess(List<ConfigForm> result) {
        // If an edit replaced an entry in lastData while this request was in flight, the server
        // list is dropped and the locally updated list is passed on instead. This keeps the edited
        // value from reverting on screen.
        if (!interrupt) {

          setLastData(result);
          asyncCallback.onSuccess(result);
        } else {
          asyncCallback.onSuccess(lastData);
        }
      }
    });

  }

  /**
   * Update local data with modification
   * @param newData
   */
  public void updateLocalStorage(ConfigForm newData) {

    // A null form, or no cached list yet, returns without touching local storage.
    if (null == newData) {
      return;
    }

    // Must update the localData
    if (null != lastData) {
      ConfigForm dataToRemove = null;
      for (ConfigForm data : lastData) {
        if (data.getId() == newData.getId()) {
          dataToRemove = data;
          break;
        }
      }

      // Only an id already in lastData is replaced in place. An unknown id is not appended, and
      // interrupt stays unchanged.
      if (null != dataToRemove) {
        int index = lastData.indexOf(dataToRemove);
        lastData.set(index, newData);
        interrupt = true;
      }
    } else {
      return;
    }

    // Default method to update local storage
    updateLocalStorage(lastData);
  }

  public void setLastData(List<ConfigForm> lastData) {
    this.lastData = lastData;
  }

  public List<ConfigForm> getLastData() {
    return lastData;
  }

  public boolean isInterrupt() {
    return interrupt;
  }

  public void setInterrupt(boolean interrupt) {
    this.interrupt = interrupt;
  }
}
