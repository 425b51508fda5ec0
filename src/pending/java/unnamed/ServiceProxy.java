/*
 * Creates dynamic proxies for service interfaces and routes their calls through a handler kept per
 * service type. handlerFor caches one ProxyHandler per ServiceApi class. createProxy checks the
 * interface, builds a ProxyCall ahead of time for each non-default method, and returns a
 * java.lang.reflect.Proxy. On each call, Object methods run on the invocation handler itself and
 * default methods go to the Dispatcher chosen when the class loads. Every other method gets a
 * cached or new ProxyCall and is passed to the adapter. Calling instantiate before createProxy
 * means the ahead-of-time ProxyCalls are built with the target rather than null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calverex.smart.scene.edit.plug.api.servicehook.IMethodProxyAdapter;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ServiceProxy {
    /**
     * One handler per class for the life of the process, so its method cache and target are shared
     * by every proxy it creates.
     */
    private static final Map<Class<? extends ServiceApi>, ProxyHandler> handlersByType = new LinkedHashMap<>();

    /**
     * Repeated calls with the same class return the same handler instance.
     */
    public static ProxyHandler handlerFor(@NonNull Class<? extends ServiceApi> serviceApiClass) {
        synchronized (handlersByType) {
            if (handlersByType.containsKey(serviceApiClass)) {
                return handlersByType.get(serviceApiClass);
            } else {
                ProxyHandler handler = new ProxyHandler(serviceApiClass);
                handlersByType.put(serviceApiClass, handler);
                return  handler;
            }
        }
    }

    public static class ProxyHandler {
        /**
         * Both resolveSymbol and registerMethods lock on this map itself before reading or filling
         * it.
         */
        private final Map<Method, ProxyCall> symbolsByMethod;
        /**
         * No code shown changes this flag, so createProxy always registers methods ahead of time.
         */
        private boolean eagerValidation = true;

        private Class<? extends ServiceApi> serviceType;
        private Object target;
        private IMethodProxyAdapter adapter;
        {
            // The instance initializer runs before the constructor body, so every handler starts
            // with an empty cache and a DefaultProxyAdapter.
            symbolsByMethod = new LinkedHashMap<>();
            adapter = new DefaultProxyAdapter();
        }

        public ProxyHandler(Class<? extends ServiceApi> serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * Drops one leading "I" from the simple name, adds "Abs", and qualifies the result with
         * the interface's package. Example: com.x.IItem becomes com.x.AbsItem, but com.x.Item
         * becomes com.x.Abstem. It is used only when serviceType is null.
         */
        private String buildAdapterName(@NonNull Class<?> iface) {
            String targetClassName = iface.getSimpleName();
            if (targetClassName.startsWith("I")) {
                targetClassName = targetClassName.substring(1);
            }
            targetClassName = iface.getPackage().getName() + ".Abs" + targetClassName;
            return targetClassName;
        }

        /**
         * A method that ProxyCall reports as excluded is still returned but never cached, so a new
         * ProxyCall is built on every call to it.
         */
        private ProxyCall resolveSymbol(Method methodSymbol, @NonNull Class<?> iface, Object target) {
            synchronized (symbolsByMethod) {
                ProxyCall symbol = symbolsByMethod.get(methodSymbol);
                if (symbol == null) {
                    if (serviceType == null) {
                        symbol = new ProxyCall(iface, buildAdapterName(iface), target);
                    } else {
                        symbol = new ProxyCall(iface, serviceType.getName(), target);
                    }
                    if (symbol.isExcluded(methodSymbol)) {
                        return symbol;
                    }
                    symbolsByMethod.put(methodSymbol, symbol);
                }
                return symbol;
            }
        }

        /**
         * getDeclaredMethods sees only the interface's own methods, which suffices because
         * createProxy rejects interfaces that extend others. Methods already cached or reported as
         * excluded are skipped.
         */
        private void registerMethods(@NonNull Class<?> service, Object target) {
            Dispatcher dispatcher = Dispatcher.getInstance();
            Method[] methodSymbols = service.getDeclaredMethods();
            for (Method methodSymbol : methodSymbols) {
                if (dispatcher.isDefault(methodSymbol)) {
                    continue;
                }
                synchronized (symbolsByMethod) {
                    if (symbolsByMethod.get(methodSymbol) == null) {
                        ProxyCall symbol;
                        if (serviceType == null) {
                            symbol = new ProxyCall(service, buildAdapterName(service), target);
                        } else {
                            symbol = new ProxyCall(service, serviceType.getName(), target);
                        }
                        if (symbol.isExcluded(methodSymbol)) {
                            continue;
                        }
                        symbolsByMethod.put(methodSymbol, symbol);
                    }
                }
            }
        }

        public <T> T createProxy(@NonNull Class<T> service) {
            if (!service.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (service.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            if (eagerValidation) {
                registerMethods(service, target);
            }
            // The proxy class is defined in ProxyHandler's class loader, so the service interface
            // must be visible from that loader.
            return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{service}, new InvocationHandler() {

                Dispatcher dispatcher = Dispatcher.getInstance();

                @Override
                public Object invoke(Object proxy, Method methodSymbol, Object[] args) throws Throwable {
                    // hashCode and toString run on the InvocationHandler, not the proxy, and
                    // therefore describe the handler object. equals compares the proxy with the
                    // argument by identity.
                    if (methodSymbol.getDeclaringClass() == Object.class) {
                        if ("equals".equals(methodSymbol.getName())) {
                            return proxy == args[0];
                        }
                        return methodSymbol.invoke(this, args);
                    }
                    // Java 默认方法处理
                    if (dispatcher.isDefault(methodSymbol)) {
                        return dispatcher.invokeDefault(methodSymbol, service, proxy, args);
                    }
                    // target is read from the field at call time, but a cached ProxyCall keeps
                    // whatever target it was built with.
                    ProxyCall symbol = resolveSymbol(methodSymbol, service, target);
                    if (symbol == null || adapter == null) {
                        return null;
                    }
                    methodSymbol.setAccessible(true);
                    return adapter.a(symbol, proxy, methodSymbol, args);
                }

            });
        }

        /**
         * Uses the no-arg constructor only while target is still null, so later calls ignore their
         * argument. Reflection failures are printed and leave target null. Returning this allows
         * handlerFor(A.class).instantiate(B.class).createProxy(C.class).
         */
        public ProxyHandler instantiate(@NonNull Class<?> target) {
            try {
                if (this.target == null) {
                    this.target = target.newInstance();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return this;
        }

        static Object getTarget(ProxyHandler handler) {
            return handler.target;
        }

        static IMethodProxyAdapter getAdapter(ProxyHandler handler) {
            return handler.adapter;
        }

        /**
         * Goes through the same cache and lock as proxy calls.
         */
        static ProxyCall findSymbol(ProxyHandler handler, Method methodSymbol, Class iface, Object target) {
            return handler.resolveSymbol(methodSymbol, iface, target);
        }

    }

    /**
     * 处理Java 8默认方法
     */
    private static class Dispatcher {

        /**
         * Chosen once, when the class is initialized.
         */
        private static final Dispatcher instance = createDispatcher();

        static Dispatcher getInstance() {
            return instance;
        }

        /**
         * If android.os.Build is present, DefaultDispatcher is used. Otherwise, if
         * java.util.Optional is present, LookupDispatcher is used. If neither is found, the base
         * class treats no method as default.
         */
        private static Dispatcher createDispatcher() {
            try {
                Class.forName("android.os.Build");
                return new DefaultDispatcher();
            } catch (ClassNotFoundException e) {
                try {
                    Class.forName("java.util.Optional");
                    return new LookupDispatcher();
                } catch (ClassNotFoundException e2) {
                    return new Dispatcher();
                }
            }
        }

        /**
         * Reached only when isDefault returned true for a dispatcher that does not override this
         * method.
         */
        Object invokeDefault(Method method, Class<?> declaringClass, Object proxy, Object... args) throws Throwable {
            throw new UnsupportedOperationException();
        }

        boolean isDefault(Method method) {
            return false;
        }

        static class DefaultDispatcher extends Dispatcher {

            @Override
            boolean isDefault(Method method) {
                // This class inherits the throwing invokeDefault, so calling a default method
                // through a proxy here throws UnsupportedOperationException.
                return method.isDefault();
            }
        }

        static class LookupDispatcher extends Dispatcher {

            @Override
            @RequiresApi
            Object invokeDefault(Method method, Class<?> declaringClass, Object proxy, Object... args) throws Throwable {
                // Lookup created with all access modes, so the default method can be called on the proxy.
                Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                // The Lookup constructor is not public, so it must be made accessible before
                // newInstance. unreflectSpecial then runs the interface's own default body on the
                // proxy, bypassing proxy dispatch.
                constructor.setAccessible(true);
                return constructor.newInstance(declaringClass, -1)
                        .unreflectSpecial(method, declaringClass).bindTo(proxy)
                        .invokeWithArguments(args);
            }

            @Override
            @RequiresApi
            boolean isDefault(Method method) {
                return method.isDefault();
            }
        }
    }

}
