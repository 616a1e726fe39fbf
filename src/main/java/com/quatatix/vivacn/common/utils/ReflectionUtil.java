package com.quatatix.vivacn.common.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtil {

    /**
     * Calls a method, public or not, declared on the instance's class or a superclass.
     */
    public static class MethodBuilder {
        private final Object instance;
        private final String methodName;
        private final List<Class<?>> parameterClasses = new ArrayList<>();
        private final List<Object> parameters = new ArrayList<>();

        /**
         * A null instance is accepted here and throws NullPointerException only in execute.
         */
        public MethodBuilder(Object instance, String methodName) {
            this.instance = instance;
            this.methodName = methodName;
        }

        /**
         * The class is matched exactly against the declared parameter type, so pass the declared
         * class, such as int.class for an int parameter, not the value's runtime class.
         */
        public <T> MethodBuilder addParam(Class<T> clazz, T parameter) {
            parameterClasses.add(clazz);
            parameters.add(parameter);
            return this;
        }

        public Object execute() throws Exception {
            Class<?>[] classes = parameterClasses.toArray(new Class<?>[0]);
            // The walk starts at the runtime class, so an override in a subclass is found before
            // the method it overrides.
            for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(methodName, classes);
                    // Required for private and protected methods, which invoke otherwise refuses.
                    method.setAccessible(true);
                    return method.invoke(instance, parameters.toArray());
                } catch (NoSuchMethodException ignored) {
                }
            }
            // Thrown when no class up to Object declares the name with exactly these parameter
            // types.
            throw new NoSuchMethodException(methodName);
        }
    }
}
