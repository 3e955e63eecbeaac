/*
 * Exposes all reminder templates and derives a delivery method from which message texts the user
 * has filled in.
 */
package app.calllog.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bradevio.ixnelio.database.AppDatabase;

public class DeliveryMethodViewModel extends AndroidViewModel {
    public final AppDatabase database;

  /**
   * All templates from the template DAO, updated as that table changes.
   */
  public final LiveData templates;
    public final MutableLiveData messageInput =  new MutableLiveData<>();
    public final MutableLiveData deliveryMethod =  new MutableLiveData<>();


    public DeliveryMethodViewModel(@NonNull Application application) {
        super(application);

        database = AppDatabase.getInstance(application);
        templates = database.getCustomerReminderTemplateDao().observeAll();

    }

   /**
    * TextUtils.isEmpty treats null and "" alike. Both texts present gives BOTH, and only one gives
    * SMS or WHATSAPP. When both are empty, the previous value stays.
    */
   public final void updateDeliveryMethod(String smsMessage, String whatsappMessage) {
        if (!TextUtils.isEmpty(smsMessage) && !TextUtils.isEmpty(whatsappMessage)) {
            deliveryMethod.setValue(DeliveryMethod.BOTH);
        } else if (!TextUtils.isEmpty(smsMessage)) {
            deliveryMethod.setValue(DeliveryMethod.SMS);
        } else if (!TextUtils.isEmpty(whatsappMessage)) {
            deliveryMethod.setValue(DeliveryMethod.WHATSAPP);
        }
    }

   public enum DeliveryMethod {
        SMS, WHATSAPP, BOTH
    }


}
