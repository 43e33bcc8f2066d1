package cn.calbefen.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the id column; SQLiteTemplateDAO leaves an auto-increment id out of inserts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SQLiteId {
	boolean isAutoIncrement() default true;
}
