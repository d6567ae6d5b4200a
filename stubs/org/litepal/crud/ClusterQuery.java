/* Working replacement for LitePal: no registry serves it here. Each model class is a table named after it, made on first use from its fields. */
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query built by DataSupport.where.
 */
public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * Runs the query on the model's table, with the values bound as parameters.
     *
     * @return one new object per matching row, in row order
     */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        List<Field> fields = DataSupport.columns(modelClass);
        Cursor cursor = DataSupport.open(modelClass).query(modelClass.getSimpleName(), null,
                DataSupport.clause(mConditions), DataSupport.args(mConditions), null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (!cursor.isNull(index)) {
                        field.set(model, DataSupport.read(cursor, index, field.getType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
