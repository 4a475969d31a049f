/* Stand-in for Bukkit's InvalidConfigurationException: a malformed configuration file. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
