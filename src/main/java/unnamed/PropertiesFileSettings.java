/*
 * Holds key and value settings, read once from a properties file on external storage into an
 * Android Bundle behind a lazily created singleton. getSetting returns null for any key the file
 * did not define, including when the file is absent or cannot be read.
 */
package unnamed;

import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public final class PropertiesFileSettings
{
	private static PropertiesFileSettings instance;
	public Bundle settings = new Bundle();

	public static synchronized PropertiesFileSettings getInstance()
	{
		if(instance == null)
		{
			instance = new PropertiesFileSettings();
			// Loading runs inside the synchronized getInstance, so other callers wait until the
			// settings are filled.
			instance.loadProperties();
		}
		return instance;
	}

	public static String getSetting(String key)
	{
		return getInstance().settings.getString(key);
	}

	private synchronized void loadProperties()
	{
		File props = new File("/sdcard/.Lormelio/properties.props");
		if(props.exists())
		{
			try(FileInputStream fis = new FileInputStream(props))
			{
				Properties properties = new Properties();
				properties.load(fis);
				if(properties.size() != 0)
				{
					// Properties.keySet is typed as a set of objects; the double cast relies on
					// load having stored only string keys.
					Set<String> set = (Set<String>) (Set) properties.keySet();
					for(String key : set)
					{
						settings.putString(key, properties.getProperty(key));
					}
				}
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
