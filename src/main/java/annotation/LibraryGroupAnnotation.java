/*
 * Declares a marker annotation whose one string value names who may use the annotated API. The
 * nested Scope and Prefix classes hold the accepted names as string constants. Class retention
 * keeps the annotation in compiled classes but not at run time, so reflection cannot read it.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an API as meant only for code of the same library group (like androidx RestrictTo). It is
 * documentation only and is not checked.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.PACKAGE})
public @interface LibraryGroupAnnotation {

    /** Who may use the API: one of the Scope (or Prefix) names. */
    String value();

    /** The scopes an API can be restricted to. */
    final class Scope {
        /** Only the library that declares it. */
        public static final String LIBRARY = "LIBRARY";
        /** Libraries of the same group id. */
        public static final String LIBRARY_GROUP = "LIBRARY_GROUP";
        /** Libraries whose group id starts with the same prefix. */
        public static final String LIBRARY_GROUP_PREFIX = "LIBRARY_GROUP_PREFIX";
        /** Subclasses of the declaring class. */
        public static final String SUBCLASSES = "SUBCLASSES";

        /**
         * Private so the constant holder is never instantiated.
         */
        private Scope() {
        }
    }

    /** Short form of Scope.LIBRARY_GROUP_PREFIX. */
    final class Prefix {
        /**
         * Holds the same compile-time constant as Scope.LIBRARY_GROUP_PREFIX, so either spelling
         * gives an identical annotation value.
         */
        public static final String LIBRARY_GROUP_PREFIX = Scope.LIBRARY_GROUP_PREFIX;

        private Prefix() {
        }
    }
}
