/*
 * Builds JDK dynamic proxies for service interfaces. Each call goes either to an interface default
 * method or, through a per-method MethodHandler, to an IMethodProxyAdapter. Call forApi, then
 * instantiate, then createProxy: handlers keep the target that exists when they are built, so
 * instantiate should come first. The way default methods are handled is chosen once, from the
 * runtime classes that can be loaded.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calverex.smart.scene.list.plug.api.servicehook.IMethodProxyAdapter;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiProxyFactory { // 动态创建代理对象
    private static final Map<Class<? extends ServiceHandle>, ApiProxy> proxyCache = new LinkedHashMap<>();

    /**
     * Returns the ApiProxy cached for serviceClass, or creates and stores one on the first
     * request, so repeated calls share the same handlers, target and adapter.
     */
    public static synchronized ApiProxy forApi(@NonNull
                                          Class<? extends ServiceHandle> serviceClass){
        if (proxyCache.containsKey(serviceClass)) {
            return proxyCache.get(serviceClass);
        }
        ApiProxy apiProxy = new ApiProxy(serviceClass);
        proxyCache.put(serviceClass, apiProxy);
        return apiProxy;
    }

    public static class ApiProxy {
        /**
         * Maps each interface method to its handler. Both lookupHandler and registerMethods
         * synchronize on this map.
         */
        private final Map<Method, MethodHandler> handlers = new LinkedHashMap<>();
        /**
         * Read only in createProxy, where true gives every non-default method a handler before the
         * proxy exists.
         */
        private boolean eagerValidation = true;
        private Object target;
        private IMethodProxyAdapter adapter = new DefaultProxyAdapter();
        private Class<? extends ServiceHandle> apiClass;

        public ApiProxy(Class<? extends ServiceHandle> apiClass) {
            this.apiClass = apiClass;
        }

        /**
         * Used only when apiClass is null. For a.b.IUser it yields a.b.AbsUser; for a.b.Order,
         * with no leading I, it yields a.b.AbsOrder.
         */
        private String absClassName(@NonNull Class<?> serviceClass) {
            String simpleName = serviceClass.getSimpleName();
            String packageClassName = serviceClass.getPackage().getName();
            packageClassName = packageClassName + ".Abs"+(simpleName.startsWith("I") ? simpleName.substring(1) : simpleName);
            return packageClassName;
        }

        /**
         * Returns the cached handler or builds one with the given target. A handler whose
         * isExcluded is true is still returned but never cached, so it is rebuilt on every call.
         */
        private MethodHandler lookupHandler(Method method, @NonNull Class<?> serviceClass, Object target) {
            synchronized (handlers) {
                MethodHandler methodHandler = this.handlers.get(method);
                if (methodHandler == null) {
                    if (apiClass == null) {
                        methodHandler = new MethodHandler(serviceClass, this.absClassName(serviceClass), target);
                    } else {
                        methodHandler = new MethodHandler(serviceClass, apiClass.getName(), target);
                    }
                    if (!methodHandler.isExcluded(method)) {
                        this.handlers.put(method, methodHandler);
                    }
                }
                return methodHandler;
            }
        }
        /**
         * Does the same construction as lookupHandler, but for every declared method up front.
         * Default methods are skipped because the invocation handler runs them itself.
         */
        private void registerMethods(@NonNull Class<?> serviceClass, Object target) {
            DefaultMethodInvoker invoker = DefaultMethodInvoker.getInstance();
            for (Method method : serviceClass.getDeclaredMethods()) {
                if (invoker.isDefault(method)) {
                    continue;
                }
                synchronized (handlers) {
                    MethodHandler methodHandler = this.handlers.get(method);
                    if (methodHandler == null) {
                        MethodHandler handler;
                        if (apiClass == null) {
                            handler = new MethodHandler(serviceClass, this.absClassName(serviceClass), target);
                        } else {
                            handler = new MethodHandler(serviceClass, apiClass.getName(), target);
                        }
                        if (!handler.isExcluded(method)) {
                            this.handlers.put(method, handler);
                        }
                    }
                }
            }
        }

        public <T> T createProxy(@NonNull Class<T> serviceClass) {
            // 验证代理类是接口类型
            if (!serviceClass.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // 验证代理类不能继承接口
            if (serviceClass.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }

            if (eagerValidation) {
                registerMethods(serviceClass, target);
            }

            // Reads target and adapter from this ApiProxy at call time, so handlers built later by
            // lookupHandler see a target created after createProxy.
            return (T) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class<?>[]{serviceClass}, new InvocationHandler() {
                DefaultMethodInvoker invoker = DefaultMethodInvoker.getInstance();
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        if (method.getName().equals("equals")) {
                            return proxy == args[0];
                        }
                        // Object methods such as hashCode and toString run on this invocation
                        // handler object, not on the target; equals compares proxy identity.
                        return method.invoke(this, args);
                    }
                    if (invoker.isDefault(method)) {
                        // The default body runs with the proxy as receiver, so its calls to other
                        // interface methods come back through this handler.
                        return invoker.invokeDefault(method, serviceClass, proxy, args);
                    } else {
                        MethodHandler handler = ApiProxy.this.lookupHandler(method, serviceClass, target);
                        if (handler != null && adapter != null) {
                            method.setAccessible(true);
                            return adapter.invoke(handler, proxy, method, args);
                        }
                    }
                    // Reached when the handler or the adapter is null.
                    return null;
                }
            });
        }

        public ApiProxy instantiate(@NonNull Class<?> targetClass) {
            try {
                // Creates the target at most once, through the no-arg constructor. On failure the
                // stack trace is printed and an IllegalStateException is thrown; returning this
                // lets the calls be chained.
                if (target == null) target = targetClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    // 通过探测运行环境中的类来选择接口默认方法的处理方式
    private static class DefaultMethodInvoker {
        /**
         * Chosen once when the class initialises and shared by every proxy.
         */
        private static final DefaultMethodInvoker INSTANCE = detect();

        /**
         * Android is tested first, then java.util.Optional. If neither can be loaded, the base
         * class treats no method as default.
         */
        private static DefaultMethodInvoker detect() {
            try {
                Class.forName("android.os.Build");
                return new AndroidInvoker();
            } catch (ClassNotFoundException ignored) {
            }
            try {
                Class.forName("java.util.Optional");
                return new JavaInvoker();
            } catch (ClassNotFoundException ignored) {
            }
            return new DefaultMethodInvoker();
        }

        static DefaultMethodInvoker getInstance() {
            return INSTANCE;
        }

        /**
         * Reached only where neither invoker was chosen; there isDefault is false for every method,
         * so no call comes here.
         */
        Object invokeDefault(Method method, Class<?> serviceClass, Object proxy, Object... args) throws Throwable {
            throw new UnsupportedOperationException();
        }

        boolean isDefault(Method method) {
            return false;
        }

        static class JavaInvoker extends DefaultMethodInvoker {
            @RequiresApi
            @Override
            Object invokeDefault(Method method, Class<?> serviceClass, Object proxy, Object... args) throws Throwable {
                // Obtains a private Lookup in the interface (through privateLookupIn where it exists,
                // else the private Lookup constructor) so that unreflectSpecial can call the
                // interface's own default body instead of dispatching back to the proxy.
                MethodHandles.Lookup lookup;
                try {
                    Method privateLookupIn = MethodHandles.class.getMethod("privateLookupIn", Class.class, MethodHandles.Lookup.class);
                    lookup = (MethodHandles.Lookup) privateLookupIn.invoke(null, serviceClass, MethodHandles.lookup());
                } catch (NoSuchMethodException e) {
                    Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                    constructor.setAccessible(true);
                    lookup = constructor.newInstance(serviceClass, -1);
                }
                return lookup.unreflectSpecial(method, serviceClass).bindTo(proxy).invokeWithArguments(args);
            }
            @RequiresApi
            @Override
            boolean isDefault(Method method) {
                return method.isDefault();
            }
        }
        /**
         * Recognises default methods through Method.isDefault and runs them as JavaInvoker does;
         * MethodHandles exists from API 26 only, so below that a default method cannot run.
         */
        static class AndroidInvoker extends JavaInvoker {
            @Override
            boolean isDefault(Method method) {
                return method.isDefault();
            }
        }
    }
}
