package com.calrolin.bdarenaconnector;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyFieldNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = resources.getResourcePackageName(id) + ":" + resources.getResourceTypeName(id)
                        + "/" + resources.getResourceEntryName(id).replace('.', '_');
                assertEquals(String.format("0x%08x", id), "com.calrolin.bdarenaconnector:" + type.getSimpleName() + "/" + field.getName(), name);
            }
        }
    }
}
