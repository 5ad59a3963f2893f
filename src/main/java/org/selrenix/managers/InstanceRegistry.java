package org.selrenix.managers;

import java.util.HashMap;
import java.util.Map;

import kin.sdk.KinClient;
import kin.sdk.ListenerRegistration;

public class InstanceRegistry {
    public static final InstanceRegistry instance = new InstanceRegistry();
    /**
     All the instances of KinClient which have been created from AIR.
     */
    public Bundle<KinClient> KinClient = new Bundle<KinClient>();

    /**
     All the instances of ListenerRegistration which have been added by manager.
     */
    public Bundle<ListenerRegistration> ListenerRegistration = new Bundle<ListenerRegistration>();
    /**
     Generator interface is used to create an object of provided type.
     */
    public interface Generator<Type> {
        Type create();
    }

    /**
     Bundle defines collection for instances.
     */
    public class Bundle<InstanceType> {
        /**
         * Keys are issued by getNextInstanceId and never reused, so removing one entry leaves
         * every other id valid.
         */
        Map<Integer, InstanceType> instances = new HashMap<Integer, InstanceType>();

        /**
         * Starts at 0 and only grows; the first add returns 0, the second 1, and so on, regardless
         * of removals.
         */
        private int currentInstanceId = 0;
        private long currentClientId = 0;

        /**
         * The generator runs before an id is taken, so if create throws, no id is consumed and
         * nothing is stored.
         */
        public Integer create(Generator<InstanceType> generator) {
            InstanceType instance = generator.create();
            return add(instance);
        }

        public InstanceType remove(Integer instanceId) {
            return instances.remove(instanceId);
        }

        /**
         * A null instance is still stored and still gets an id; get on that id then returns null
         * as if it were absent.
         */
        public Integer add(InstanceType instance) {
            Integer instanceId = getNextInstanceId();

            instances.put(instanceId, instance);
            return instanceId;
        }

        public InstanceType get(int instanceId) {
            return instances.get(instanceId);
        }

        protected Integer getNextInstanceId() {
            Integer id = currentInstanceId;
            currentInstanceId++;
            return id;
        }

        /**
         * Yields the decimal text of a counter kept apart from the instance ids, for example "0",
         * then "1".
         */
        protected String getNextClientId() {
            String id = String.valueOf(currentClientId);
            currentClientId++;
            return id;
        }
    }

    /**
     * Private so that instance is the only registry and all callers share the same bundles.
     */
    private InstanceRegistry() {
    }
}
