/*
 * Runtime-retained field marker naming a table column, so SQLiteTemplateDAO can find it by
 * reflection; that DAO reads only name().
 */
package cn.calbefen.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SQLiteColumn {
	String name();
	String type() default "text";
	int lenght() default 0;
}
