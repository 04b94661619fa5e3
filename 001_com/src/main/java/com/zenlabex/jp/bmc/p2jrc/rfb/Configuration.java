package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBuilderPool;

import java.applet.Applet;

/**
 * Allows for runtime configuration of an application. The data,
 * both runtime and default, resides in a singly-linked list called
 * 'head'. The runtime resolves to the {@link VoidParameter}
 * class that allows for polymorphic access to the different types of
 * parameters.
 */
public class Configuration
{
    /**
     * The head element of the singly-linked list containing
     * the referenced {@link VoidParameter} objects.
     */
    public static VoidParameter head = null;

    /**
     * Sets a parameter to the memory-resident list if found.
     * @param name the name of the parameter to set.
     * @param value the new value to set the parameter to.
     * @return indicates success in setting the parameter's value.
     */
    public static boolean setParam(String name, String value)
    {
        // The lookup is case-insensitive; see getParam.
        VoidParameter param = getParam(name);

        if (param == null)
        {
            return false;
        }

        return param.setParam(value);
    }

    /**
     * Sets a parameter to the memory-resident list if found;
     * otherwise returns false.
     * @param config the name of the parameter to set along with the
     * value to use to set. If the parameter doesn't exist false is
     * returned.
     * @return indicates if the parameter was successfully set.
     */
    public static boolean setParam(String config)
    {
        int equal;
        boolean hyphen = false;

        // Skip the dash for parameters
        if (config.charAt(0) == '-')
        {
            hyphen = true;
            // An empty string or a lone "-" throws StringIndexOutOfBoundsException here or on the
            // line above.
            if (config.charAt(1) == '-')
            {
                // "--name" and "-name" are treated the same.
                config = config.substring(2);
            }
            else
            {
                config = config.substring(1);
            }
        }

        // Attempt to split name=value pair
        equal = config.indexOf('=');
        if (equal != -1)
        {
            // Splits at the first '=', so the value may contain '='. For example, "-x=a=b" sets x
            // to "a=b". A "name=value" pair without a dash is also accepted.
            return setParam(config.substring(0, equal), config.substring(equal+1));
        }

        // Handle boolean parameters
        if (hyphen)
        {
            // A bare name counts as a boolean switch only when it had a dash. A plain "name" falls
            // through and returns false.
            VoidParameter param = getParam(config);

            if (param == null)
            {
                return false;
            }

            return param.setParam();
        }

        return false;
    }

    /**
     * Returns the parameter object associated with the given name if found
     * in the singly-linked list of parameters.
     * @param name the parameter's name whose object is to be returned;
     * otherwise null is returned.
     * @return the configuration parameter object whose name is the name
     * argument.
     */
    public static VoidParameter getParam(String name)
    {
        VoidParameter current = head;

        // Walk the table looking for a match
        while (current != null)
        {
            // Case-insensitive, and the first match wins, so a later entry with the same name is
            // never reached.
            if (name.equalsIgnoreCase(current.getName()))
            {
                return current;
            }
            current = current.next;
        }

        // There is no match -- this is not a valid parameter
        return null;
    }

    /**
     * Lists the parameters' names, descriptions and default values.
     * @return a string containing the parameter names, descriptions and
     * default values contained in this parameter singly-linked list.
     */
    public static String listParams()
    {
        StringBuilder  s = null; // the runtime parameter list
        VoidParameter current = head;
        String def_str = null;
        String desc = null;

        // Walk the table listing options
        s = StringBuilderPool.getInstance();
        while (current != null)
        {
            def_str = current.getDefaultStr();
            desc = current.getDescription();
            s.append("  ");
            s.append(current.getName());
            s.append(" - ");
            s.append(desc);
            s.append(" (default=");
            s.append(def_str);
            s.append(")\n");

            current = current.next;
        }

        // The string is taken before the pooled builder is recycled, because the pool may reuse
        // the builder.
        String ret = s.toString();
        StringBuilderPool.recycle(s);
        return ret;
    }

    /**
     * Searches the applet for any possible parameters and sets them in the control system.
     * @param applet the applet whose parameters are to be configured.
     */
    public static void readAppletParams(Applet applet)
    {
        VoidParameter current = head;
        String str = null;

        // Walk the table looking for matching parameters
        while (current != null)
        {
            str = applet.getParameter(current.getName());
            if (str != null)
            {
                // Whether the set succeeds is ignored. A value that fails to parse leaves the
                // parameter unchanged.
                current.setParam(str);
            }
            current = current.next;
        }
    }
}
