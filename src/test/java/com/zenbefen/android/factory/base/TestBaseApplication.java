/*
 * Before the application's own onCreate, puts back the non-final static fields declared by each
 * listed class. The first start of a run records each value in loaded, keyed by Field, with a
 * shallow copy of its contents when it is a Collection or Map. Later starts stop any
 * ExecutorService found in such a field and refill the recorded collection or map from its copy.
 * They then set the field back to the recorded object.
 */
package com.zenbefen.android.factory.base;

import com.zenbefen.android.factory.constant.ShortVideoStyle4Constant;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveProgramFragment;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Robolectric starts this in place of BaseApplication in every test (its "Test" + application name rule).
 * The tests of a run share one class loader, so a test would meet the process-wide state that an earlier one
 * left (signed-in user, preferences and database objects, consent flag, playing state, EventBus subscribers,
 * statistics platforms). Each start first puts these static fields back as they were loaded: a fresh process.
 */
public class TestBaseApplication extends BaseApplication {
    /**
     * Only fields each class declares itself are covered, not those of superclasses or nested
     * classes, so new process-wide state is reset only once its class is listed here.
     */
    private static final Class<?>[] PROCESS_STATE = {Variable.class, SharedPreferenceService.class, FinalDb.class,
            DataRequestUtil.class, LoginUtil.class, EventBus.class, PrivacyPolicyUtil.class, PermissionBaseUtil.class,
            HGLNewsReport.class, AudioService.class, ComLiveApi.class, SubscribeActionUtil.class, MixMediaJsonParse.class,
            LiveJsonParse.class, FloatViewUtil.class, ModMixMediaStyle3LiveProgramFragment.class, ShortVideoStyle4Constant.class};
    /** Each field's value as loaded, with a copy of its content when it is a collection or map. */
    private static Map<Field, Object[]> loaded;

    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate so BaseApplication's own setup starts from the loaded
            // values.
            freshProcess();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void freshProcess() throws IllegalAccessException {
        // loaded is static, so it is null only on the first start in the class loader and keeps
        // its record for every later start.
        boolean first = loaded == null;
        if (first) {
            loaded = new HashMap<>();
        }
        for (Class<?> type : PROCESS_STATE) {
            for (Field field : type.getDeclaredFields()) {
                // Final statics cannot be set back and are left as they are, including any final
                // collections.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // Static fields are read with a null receiver.
                Object value = field.get(null);
                if (first) {
                    // Slot 0 keeps the object as loaded and slot 1 its contents at that moment, or
                    // null for other values; the copy is shallow, so element objects are shared.
                    loaded.put(field, new Object[]{value, value instanceof Collection ? new ArrayList<>((Collection) value)
                            : value instanceof Map ? new HashMap<>((Map) value) : null});
                    // There is nothing to restore on the first start.
                    continue;
                }
                // An executor a test left in the field is stopped so its threads do not run on
                // into the next test.
                if (value instanceof ExecutorService) {
                    ((ExecutorService) value).shutdownNow();
                }
                Object[] was = loaded.get(field);
                // The recorded object is refilled rather than replaced, so anything still holding
                // that object sees the loaded contents again.
                if (was[0] instanceof Collection) {
                    ((Collection) was[0]).clear();
                    ((Collection) was[0]).addAll((Collection) was[1]);
                } else if (was[0] instanceof Map) {
                    ((Map) was[0]).clear();
                    ((Map) was[0]).putAll((Map) was[1]);
                }
                // Puts the recorded object back over whatever a test assigned; fields that are not
                // collections or maps simply get their loaded value.
                field.set(null, was[0]);
            }
        }
    }
}
