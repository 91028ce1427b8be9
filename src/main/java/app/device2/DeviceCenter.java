/*
 * Routes device notifications between the event bus, an in-memory device store and database
 * commands, as a single shared listener. registerNotifications subscribes request names under the
 * "ICAFApiConfigRequestPrefix_" prefix and response names bare. onEvent caches every payload by
 * notification name and forwards prefixed requests, either to the database command channel or
 * under their bare type name. Responses whose name resolves to a class go to handleNetworkResponse
 * or handleDbResponse. The network path checks errors and codes, updates ICAFCommonlyCenter, posts
 * database save, delete or update commands, and re-posts the response under the class's simple
 * name, "_" and the response name. Unbind handling reads back the request onEvent cached earlier,
 * so the request must pass through onEvent before its response arrives.
 */
package app.device2;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.device.db.request.ICAFDBBindQueryRequest;
import cn.galvilio.center.device.db.request.ICAFDBBothSaveRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceDeleteRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceQueryRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.db.response.ICAFDBBindQueryResponse;
import cn.galvilio.center.device.db.response.ICAFDBBindUpdateResponse;
import cn.galvilio.center.device.db.response.ICAFDBDeviceQueryResponse;
import cn.galvilio.center.device.db.response.ICAFDBDeviceUpdateResponse;
import cn.galvilio.center.device.db.response.ICAFDeviceBindBothQueryResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceGetUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceAddUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceDeleteUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceGetUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceInfoGetResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceModifyResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceOTAUrlResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceOwnerTransferResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanUnBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUpdateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.device.remote_scale.ICARenleToResult;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.ui.utils.LogUtils;

import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import renleto.RenleToUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCenter implements EventListener {
   /**
    * Used only as the tag for log calls.
    */
   public final String centerName = "ICAFDeviceCenter";

   // Last payload received for each notification name
   public final HashMap<String, Object> requestCache = new HashMap<>();

   /**
    * Declared volatile so the double-checked locking in getInstance never hands another thread a
    * reference before the constructed object is visible.
    */
   public static volatile DeviceCenter instance;

   /**
    * Creates the instance lazily on the first call. The second null check inside the lock stops
    * two racing threads from each building one. Nothing here subscribes it, so
    * registerNotifications must still be called before any events arrive.
    */
   public static DeviceCenter getInstance() {
      if (instance == null) {
         synchronized (DeviceCenter.class) {
            if (instance == null) {
               instance = new DeviceCenter();
            }
         }
      }
      return instance;
   }

   /**
    * Requests are subscribed under the prefixed name and responses under the bare name. onEvent
    * tells them apart only by that prefix.
    */
   public void registerNotifications(List<String> requests, List<String> responses) {
      for (String request : requests) {
         LogUtils.logEvent(centerName, "register->request " + request);

         // onEvent strips this same prefix to recover the request type name, so the two strings
         // must stay identical.
         EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + request, this);
      }
      for (String response : responses) {
         LogUtils.logEvent(centerName, "register->response " + response);
         EventBus.getInstance().subscribe(response, this);
      }
   }

   /**
    * Assumes getDevices returns non-null, since device methods are called on it without a check;
    * handleNetworkResponse only guards the response object itself.
    */
   public final void processBindResponse(ICAFNetworkDeviceBindResponse response) {
      // Store device information
      ICAFDevice device = response.getDevices();
      ICAFBindInfo bind = response.getBind_device();
      // For devices passing this type check, the device id is added with false to a JSON map kept
      // in preferences under flagShowDeviceBindHelp. An id already present keeps its stored value,
      // e.g. {"a1":true} is left unchanged when "a1" binds again.
      if ( DeviceUtils.isType1SubTwoWithProperty2(device) ) {
         Map<String,Object> outMap = ICAFJson.toJavaMap(PrefsHelper.getInstance().getString(CacheKeys.flagShowDeviceBindHelp));
         if ( !outMap.containsKey(device.getDevice_id()) ) {
            outMap.put(device.getDevice_id(),false);
            String json = ICAFJson.beanToJson(outMap);
            PrefsHelper.getInstance().putString(CacheKeys.flagShowDeviceBindHelp, json);
         }
      }

      // The account id is stamped before the device enters the in-memory collections and the
      // database request, so both copies carry the current account.
      device.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
      ICAFCommonlyCenter.getInstance().addHashMapDevice(device);
      ICAFCommonlyCenter.getInstance().addListBind(bind);
      ICAFCommonlyCenter.getInstance().addListDevice(device);
      // The database write is only posted as an event after memory is updated, so readers of
      // ICAFCommonlyCenter can see the device before it is saved.
      ICAFDBBothSaveRequest request = new ICAFDBBothSaveRequest(device, bind);
      EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
   }

   /**
    * Takes no action; handleNetworkResponse still re-posts the wrapping response after calling it,
    * and the same holds for processOtaUrlResponse.
    */
   public final void processModifyResponse(ICAFNetworkDeviceModifyResponse response) {
   }

   /**
    * Wraps the response once and hands the same object both to ICAFCommonlyCenter and to
    * RenleToUserManager, the latter with the response's device id.
    */
   public final void processGetUserResponse(ICAFNetworkDeviceGetUserResponse response) {
      ICARenleToResult data = new ICARenleToResult(response);
      ICAFCommonlyCenter.getInstance().putDeviceUserMap(data);
      RenleToUserManager.getInstance().loadDevice(data, response.getDevice_id());
   }

   public final void processOtaUrlResponse(ICAFNetworkDeviceOTAUrlResponse response) {
   }

   /**
    * handleNetworkResponse passes this handler its data without a null check, so it tests the
    * response and its device itself.
    */
   public final void processScanBindResponse(ICAFNetworkDeviceScanBindResponse response) {
      if (response != null && response.getDevices() != null) {
         String id = response.getDevices().getDevice_id();
         if ( id != null ) {
            // The user lookup is posted whenever an id is present, whether or not the device is
            // stored below.
            ICAFNetworkDeviceGetUserRequest request = new ICAFNetworkDeviceGetUserRequest(id);
            EventBus.getInstance().post(ICAFNetworkDeviceGetUserRequest.class.getName(), request);
         }
         // Store device information
         if(response.getM_uid() != ICAFCommonlyCenter.getInstance().getLongAccountID()) {
            ICAFDevice device = response.getDevices();
            ICAFBindInfo bind = response.getBind_device();
            if (DeviceUtils.isType1SubTwoWithProperty2(device)) {
               Map<String, Object> outMap = ICAFJson.toJavaMap(PrefsHelper.getInstance().getString(CacheKeys.flagShowDeviceBindHelp));
               if (!outMap.containsKey(device.getDevice_id())) {
                  outMap.put(device.getDevice_id(), false);
                  String json = ICAFJson.beanToJson(outMap);
                  PrefsHelper.getInstance().putString(CacheKeys.flagShowDeviceBindHelp, json);
               }
            }

            device.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
            // This duplicate check comes after the preferences update and the account stamp. An
            // already known device can therefore still gain a help-flag entry, but it is not added
            // to memory or saved a second time.
            if (ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(device.getDevice_id())) {
               return;
            }

            ICAFCommonlyCenter.getInstance().addHashMapDevice(device);
            ICAFCommonlyCenter.getInstance().addListBind(bind);
            ICAFCommonlyCenter.getInstance().addListDevice(device);
            ICAFDBBothSaveRequest request = new ICAFDBBothSaveRequest(device, bind);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
         }
      }
   }

   /**
    * Depends on onEvent having cached the unbind request under its prefixed name. Without it
    * nothing is deleted and the response carries no ids.
    */
   public final void processUnBindSuccess(ICAFNetworkDeviceUnBindResponse response) {
      LogUtils.logEntry(centerName, "processUnBindSuccess ");
      // The key carries the request prefix because onEvent caches requests under their subscribed,
      // prefixed name.
      ICAFNetworkDeviceUnBindRequest unBindRequest = (ICAFNetworkDeviceUnBindRequest) requestCache
        .get("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceUnBindRequest.class.getName());
      if (unBindRequest != null) {
         HashMap<String, String> deleteWhere= new HashMap<String, String>();
         // One map serves as the filter for both the bind and the device table, selecting rows
         // whose data_id equals the device id, e.g. device "d7" removes its bind row and its
         // device row.
         deleteWhere.put("data_id", unBindRequest.getDevice_id());

         HashMap<String, HashMap<String, String>> where = new HashMap<String, HashMap<String, String>>();
         where.put(ICAFBindInfo.class.getName(), deleteWhere);
         where.put(ICAFDevice.class.getName(), deleteWhere);
         ICAFDBDeviceDeleteRequest dbDeviceDeleteRequest = new ICAFDBDeviceDeleteRequest();
         dbDeviceDeleteRequest.setWhere(where);
         EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), dbDeviceDeleteRequest);

         ArrayList<String> ids = new ArrayList<String>();
         ids.add(unBindRequest.getDevice_id());
         // The ids are set on the payload that handleNetworkResponse then re-posts, so subscribers
         // learn which device was removed.
         response.setIds(ids);

         // Removing the cached request stops a later response from deleting the same device again
         // when no new request has passed through onEvent.
         requestCache.remove("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceUnBindRequest.class.getName());

         // Memory is cleared after the delete command is posted, and the smoothing manager is
         // reinitialised only once the device has left memory.
         ICAFCommonlyCenter.getInstance().removeListBindAndHashMapDeviceByDataID(unBindRequest.getDevice_id());
         ICAFSmoothManager.getInstance().init();
      }
   }

   /**
    * Mirrors processUnBindSuccess but reads the cached scan-unbind request, so each flow has its
    * own cache entry and neither consumes the other's request.
    */
   public final void processScanUnBindSuccess(ICAFNetworkDeviceScanUnBindResponse response) {
      LogUtils.logEntry(centerName, "processUnBindSuccess ");
      ICAFNetworkDeviceScanUnBindRequest unBindRequest = (ICAFNetworkDeviceScanUnBindRequest) requestCache
        .get("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceScanUnBindRequest.class.getName());
      if (unBindRequest != null) {
         HashMap<String, String> deleteWhere= new HashMap<String, String>();
         deleteWhere.put("data_id", unBindRequest.getDevice_id());

         HashMap<String, HashMap<String, String>> where = new HashMap<String, HashMap<String, String>>();
         where.put(ICAFBindInfo.class.getName(), deleteWhere);
         where.put(ICAFDevice.class.getName(), deleteWhere);
         ICAFDBDeviceDeleteRequest dbDeviceDeleteRequest = new ICAFDBDeviceDeleteRequest();
         dbDeviceDeleteRequest.setWhere(where);
         EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), dbDeviceDeleteRequest);

         ArrayList<String> ids = new ArrayList<String>();
         ids.add(unBindRequest.getDevice_id());
         response.setIds(ids);

         requestCache.remove("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceScanUnBindRequest.class.getName());

         ICAFCommonlyCenter.getInstance().removeListBindAndHashMapDeviceByDataID(unBindRequest.getDevice_id());
         ICAFSmoothManager.getInstance().init();
      }
   }

   /**
    * message.data must be an ICAFDBCommandResponse; onEvent calls this only after that instanceof
    * check.
    */
   public final void handleDbResponse(String responseTypeName, Class<?> responseClass, EventMessage message) {
      String senderName = getClass().getSimpleName();
      ICAFDBCommandResponse dbResponse = (ICAFDBCommandResponse) message.data;
      Object responseData = dbResponse.getData();
      // Query results go to the set methods of ICAFCommonlyCenter; the combined query feeds the
      // same device collection to both the device map and the device list.
      if ( responseData instanceof ICAFDBDeviceQueryResponse ) {
         ICAFDBDeviceQueryResponse r = (ICAFDBDeviceQueryResponse)responseData;
         ICAFCommonlyCenter.getInstance().setHashMapDevice(r.getDevices());
      } else if ( responseData instanceof ICAFDBBindQueryResponse ) {
         ICAFDBBindQueryResponse r = (ICAFDBBindQueryResponse)responseData;
         ICAFCommonlyCenter.getInstance().setListBind(r.getBinds());
      } else if ( responseData instanceof ICAFDeviceBindBothQueryResponse ) {
         ICAFDeviceBindBothQueryResponse r = (ICAFDeviceBindBothQueryResponse)responseData;
         ICAFCommonlyCenter.getInstance().setHashMapDevice(r.getDevices());
         ICAFCommonlyCenter.getInstance().setListBind(r.getBindInfos());
         ICAFCommonlyCenter.getInstance().setListDevice(r.getDevices());
      } else if ( responseData instanceof ICAFDBBindUpdateResponse ) {
         // A bind update changes no memory here; it posts a combined device and bind query for the
         // current account under that request's page notification name.
         ICAFDeviceBindBothQueryRequest request = new ICAFDeviceBindBothQueryRequest(ICAFCommonlyCenter.getInstance().getAccountID());
         EventBus.getInstance().post(request.getPageNotificationName(), request);
      } else if ( responseData instanceof ICAFDBDeviceUpdateResponse ) {
         // nothing to update in memory
      }
      // Every database response, matched or not, ends here: its data is posted through postError
      // with a null error under the class's simple name, an underscore and the response name.
      EventBus.getInstance().postError(senderName + "_" + responseTypeName, message.data, null);
   }

   /**
    * message.data must be an ICAFResponse, as onEvent checks. A transport error is reported
    * first, then any code other than "0", including a null code. Only then is the payload
    * dispatched.
    */
   public final void handleNetworkResponse(String responseTypeName, Class<?> responseClass, EventMessage message) {
      String senderName = getClass().getSimpleName();
      // A transport error takes precedence: the message is reported with that error and the code
      // is never read.
      if ( message.error != null ) {
         EventBus.getInstance().postError(senderName + "_" + responseTypeName, message.data, message.error);
         return;
      }
      if ( !"0".equals(((ICAFResponse)message.data).getCode())) {
         EventBus.getInstance().postError(senderName + "_" + responseTypeName, message.data, null);
         return;
      }
      // cafResponse stays null only when responseClass matches none of the branches, and then
      // nothing is re-posted.
      ICAFResponse cafResponse = null;
      // Classes are compared by identity, so a subclass of a listed response type matches no
      // branch.
      if (responseClass == ICAFNetworkDeviceBindResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceBindResponse data = (ICAFNetworkDeviceBindResponse)cafResponse.getData();
         if (data != null) {
            processBindResponse(data);
         }
      } else if (responseClass == ICAFNetworkDeviceModifyResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceModifyResponse data = (ICAFNetworkDeviceModifyResponse)cafResponse.getData();
         if (data != null) {
            processModifyResponse(data);
         }
      } else if (responseClass == ICAFNetworkDeviceUnBindResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceUnBindResponse data = (ICAFNetworkDeviceUnBindResponse)cafResponse.getData();
         if (data != null) {
            processUnBindSuccess(data);
         }
      } else if (responseClass == ICAFNetworkDeviceScanUnBindResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceScanUnBindResponse data = (ICAFNetworkDeviceScanUnBindResponse)cafResponse.getData();
         if (data != null) {
            processScanUnBindSuccess(data);
         }
      } else if (responseClass == ICAFNetworkDeviceOTAUrlResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceOTAUrlResponse data = (ICAFNetworkDeviceOTAUrlResponse)cafResponse.getData();
         if (data != null) {
            processOtaUrlResponse(data);
         }
      } else if (responseClass == ICAFNetworkDeviceScanBindResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceScanBindResponse data = (ICAFNetworkDeviceScanBindResponse)cafResponse.getData();
         // No null check here because processScanBindResponse tests its argument itself.
         processScanBindResponse(data);
      } else if (responseClass == ICAFNetworkDeviceGetUserResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceGetUserResponse data = (ICAFNetworkDeviceGetUserResponse) cafResponse.getData();
         if (data != null) {
            processGetUserResponse(data);
         }
      } else if (responseClass == ICAFNetworkDeviceAddUserResponse.class) {
         // These four types change no state and reach subscribers only through the re-post below.
         cafResponse = (ICAFResponse) message.data;
      } else if (responseClass == ICAFNetworkDeviceOwnerTransferResponse.class) {
         cafResponse = (ICAFResponse) message.data;
      } else if (responseClass == ICAFNetworkDeviceDeleteUserResponse.class) {
         cafResponse = (ICAFResponse) message.data;
      } else if (responseClass == ICAFNetworkDeviceInfoGetResponse.class) {
         cafResponse = (ICAFResponse) message.data;
      } else if (responseClass == ICAFNetworkDeviceUpdateResponse.class) {
         cafResponse = (ICAFResponse) message.data;
         ICAFNetworkDeviceUpdateResponse data = (ICAFNetworkDeviceUpdateResponse) cafResponse.getData();
         // Each returned device is stamped with the account id, passed to updateDeviceList and put
         // into the mac and id maps, replacing any entry under the same key.
         if ( data != null && data.getDevices() != null ) {
            for (ICAFDevice d : data.getDevices()) {
               d.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
               ICAFCommonlyCenter.getInstance().updateDeviceList(d);
               ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().put(d.getMac(), d);
               ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().put(d.getDevice_id(), d);
            }
         }
         // The database update is posted once with the whole list, after every device has been
         // updated in memory.
         if ( data != null && data.getDevices() != null ) {
            ICAFDBDeviceUpdateRequest updateRequest = new ICAFDBDeviceUpdateRequest();
            updateRequest.setDevice(data.getDevices());
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), updateRequest);
         }
      }
      // Subscribers receive the whole ICAFResponse, not only its data.
      if ( cafResponse != null ) {
         LogUtils.logEvent(centerName, " 通知name: " + senderName + "_" + responseTypeName);
         EventBus.getInstance().post(senderName + "_" + responseTypeName, cafResponse);
      }
   }

   @Override
   public void onEvent(String name, EventMessage message) {
      LogUtils.logMessage(centerName, "onReceiveNotification " + name);

      // Every payload is cached before branching, so a later unbind response can find its request;
      // a newer payload under the same name replaces the older one.
      requestCache.put(name, message.data);
      if (name.startsWith("ICAFApiConfigRequestPrefix_")) {
         // Stripping the prefix leaves the request's type name, which is also the name it is
         // re-posted under when it is not a database query.
         String requestTypeName = name.replace("ICAFApiConfigRequestPrefix_", "");
         // Only these three database query requests go to the database command channel; any other
         // request is re-posted under its bare type name.
         if ( ICAFDBDeviceQueryRequest.class.getName().equals(requestTypeName) ||
           ICAFDBBindQueryRequest.class.getName().equals(requestTypeName) ||
           ICAFDeviceBindBothQueryRequest.class.getName().equals(requestTypeName) ) {
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
         } else {
            EventBus.getInstance().post(requestTypeName, message.data);
         }
         return;
      }

      // Response names are class names; a name that does not resolve, signalled by null, is
      // ignored.
      Class<?> responseNameClass = FileUtils.classForName(name);

      if (responseNameClass != null) {
         // A payload that is neither a network nor a database response is cached above but
         // otherwise dropped.
         if (message.data instanceof ICAFResponse) {
            handleNetworkResponse(name, responseNameClass, message);
         } else if ( message.data instanceof ICAFDBCommandResponse ) {
            handleDbResponse(name, responseNameClass, message);
         }
      }
   }
}
