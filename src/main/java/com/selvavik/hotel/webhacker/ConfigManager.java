/*
 * Serves per-page JSON configs kept encrypted in a Storage, choosing between a copy bundled in the
 * app's assets and a newer copy downloaded from the server. loadConfig compares a bundled version
 * index with the version recorded in prefs, reinstalls the asset when the bundled one is newer,
 * then decrypts and parses the stored bytes. fetchConfig calls loadConfig, keeps the server's
 * version list once fetched, and downloads, encrypts and stores any config the list shows as
 * newer. Parsed configs are held weakly by name and the index softly, so both are rebuilt after
 * collection.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.protocol.BaseProtocol;
import com.selvavik.hotel.protocol.BaseProtocol.METHOD;
import com.selvavik.hotel.protocol.NameValue;
import com.selvavik.hotel.utility.AesCrypto;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.storage.Storage;
import com.selvavik.hotel.webhacker.storage.WebCacheManager;
import com.yibai.hotel.view.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * WEB页面配置信息存取：单个页面配置信息文件随apk assets发布，
 * 加密后作为缓存保存，并按版本从服务器更新。
 */
public final class ConfigManager {

	public static ConfigManager instance;
	/**
	 * Bundled index from R.raw.config, mapping a config name to an object with a "version" string.
	 */
	SoftReference<JSONObject> configRef;
	/**
	 * Server version list, the "cfgs" object of the update response; fetchConfig fetches it only
	 * while null, so one successful fetch is reused afterwards.
	 */
	JSONObject cfgsCache;
	private boolean busy = false;
	HashMap<String, WeakReference<JSONObject>> configCache;
	private Storage configStore;
	private Context context;

	/**
	 * The Context from the first call is the one kept; later arguments are ignored.
	 */
	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context);
		}
		return instance;
	}

	private ConfigManager(Context context) {
		this.context = context;
		this.configStore = WebCacheManager.getInstance(this.context);

	}

	/**
	 * Compares dot-separated numeric versions part by part and returns a positive value when the
	 * first is greater. For example, "1.10" against "1.2" gives 1 since 10 > 2, and "1.2.1"
	 * against "1.2" ties on the shared parts and returns 3 - 2 = 1. An empty first version gives
	 * -1; an empty second or a non-numeric part gives 1.
	 */
	private static int compareVersion(String oldVersion, String newestVersion) {
		if (TextUtils.isEmpty(oldVersion)) {
			return -1;
		} else if (TextUtils.isEmpty(newestVersion)) {
			return 1;
		} else {
			if (!TextUtils.isEmpty(oldVersion)
					&& !TextUtils.isEmpty(newestVersion)) {
				try {
					String[] olds = oldVersion.split("\\.");
					String[] news = newestVersion.split("\\.");
					int min = Math.min(olds.length, news.length);

					for (int i = 0; i < min; ++i) {
						int oldVer = Integer.parseInt(olds[i]);
						int newVer = Integer.parseInt(news[i]);
						if (oldVer > newVer) {
							return 1;
						}

						if (oldVer < newVer) {
							return -1;
						}
					}

					return olds.length - news.length;
				} catch (Exception e) {
					return 1;
				}
			} else {
				return 1;
			}
		}
	}

	/**
	 * Returns null when the asset is missing or cannot be opened.
	 */
	private static InputStream openAsset(String name) {
		InputStream is = null;

		try {
			is = InnmallApp.getInstance().getAssets().open(name);
		} catch (Exception e) {
			;
		}

		return is;
	}

	/**
	 * Pads with leading zeros to three characters, so 7 loads "007"; longer ids are used
	 * unchanged.
	 */
	public final JSONObject getConfig(int pageId) {
		// 页面编号补足三位
		StringBuilder sb;
		for (sb = new StringBuilder(String.valueOf(pageId)); sb.length() < 3; sb = sb
				.insert(0, "0")) {
			;
		}

		return this.loadConfig(sb.toString());
	}

	/**
	 * Returns null when nothing is stored or decryption or parsing fails; errors are logged, not
	 * thrown.
	 */
	private JSONObject loadConfig(String name) {
		JSONObject config = null;
		if (this.configCache == null) {
			this.configCache = new HashMap(12);
		}
		{
			WeakReference<JSONObject> ref = configCache.get(name);
			if (ref != null) {
				config = ref.get();
			}
		}
		try {
			if (config == null) {
				InputStream is;
				byte[] buf;
				JSONObject allConfig;

				if (this.configRef == null) {
					allConfig = null;
				} else {
					allConfig = this.configRef.get();
				}

				// The bundled version index is parsed from raw resources and held softly, so it is
				// reparsed after memory pressure. A missing or unreadable index counts as empty, so a
				// downloaded config is still read from the store.
				if (allConfig == null) {
					try {
						allConfig = JSON.parseObject(TypeUtils.readStreamToString(
								this.context.getResources().openRawResource(
										R.raw.config), "UTF-8"));
					} catch (Exception e) {
						Logger.error("HttpTaskConfigManager", "no config index " + e);
					}
					if (allConfig == null) {
						allConfig = new JSONObject();
					}
					this.configRef = new SoftReference(allConfig);
				}

				// Version of the stored copy as recorded in prefs, "0" when never recorded.
				String ver = UserPrefs.getSettingFrom(this.context, "common_setting",
						name, "0");

				String newVer;
				if (allConfig.containsKey(name)) {
					JSONObject info = allConfig.getJSONObject(name);
					newVer = info.getString("version");
				} else {
					newVer = "0";
				}

				// The asset is stored when nothing is stored yet or the bundled version is newer:
				// bundled "2" replaces recorded "1", but a download recorded as "3" is kept. Asset
				// bytes are saved unchanged and reads decrypt, so assets must already be
				// encrypted; the version is recorded only when the save succeeds.
				if (!this.configStore.exists(name) || TextUtils.isEmpty(ver)
						|| compareVersion(newVer, ver) > 0) {
					is = openAsset(name);
					if (is != null && this.configStore.save(name, is)) {
						UserPrefs.saveSettingIn(this.context, "common_setting",
								name, newVer);
					}
				}

				is = this.configStore.open(name);
				if (is != null) {
					buf = TypeUtils.readStreamToBytes(is);
					config = JSON.parseObject(new String(AesCrypto.decrypt(buf)));
				}
			}

			// A null result leaves an empty reference, so the next call tries loading again.
			this.configCache.put(name, new WeakReference(config));
		} catch (Exception e) {
			Logger.error("HttpTaskConfigManager", "=======getHTTPConfig error"
					+ e);
		}

		return config;
	}

	/**
	 * Returns the local config, refreshed from the server when listed as newer; network, parse and
	 * storage failures are swallowed and leave the local result.
	 */
	public final JSONObject fetchConfig(HttpTask task, String name) {
		String MEID;
		String newVersion;
		InputStream is;
		JSONObject configJson = this.loadConfig(name);
		if (this.cfgsCache == null) {
			try {
				if (task != null && !task.silent) {
					task.showMessage(InnmallApp.getInstance().getString(
							R.string.wait_content));
				}

				MEID = ConfigUpdateTask.fetchUpdateConfig();
				this.cfgsCache = JSON.parseObject(MEID)
						.getJSONObject("cfgs");
			} catch (Exception e) {
				;
			}
		}
		{
			// A name missing from the list gives an empty version, which compareVersion ranks
			// below any local version.
			if ((this.cfgsCache != null) && (this.cfgsCache.containsKey(name))
					&& (this.cfgsCache.getJSONObject(name) != null)) {
				
				newVersion = (this.cfgsCache.getJSONObject(name).getString("version"));
			} else
				newVersion = "";
		}
		// Downloads when no local config exists, or the listed version beats the local config's
		// own "version" field.
		if (configJson == null || compareVersion(newVersion, configJson.getString("version")) > 0) {
			try {
				if (task != null && !task.silent) {
					task.showMessage(InnmallApp.getInstance().getString(
							R.string.wait_content));
				}

				String configSTR = (String) BaseProtocol.request(
						BaseProtocol.withBaseUrl("/webcfg/v1/down"), METHOD.POST,
						String.class, new NameValue("rule", name)).execute();
				byte[] cipher = AesCrypto.encrypt(configSTR.getBytes());
				is = new ByteArrayInputStream(cipher);
				boolean restrue = this.configStore.save(name, is);
				if (restrue) {
					// Dropping the weak entry and recording the new version before reloading makes
					// loadConfig reread storage and keeps an older asset from replacing the
					// download.
					if (configCache != null) {
						this.configCache.remove(name);
					}
					UserPrefs.saveSettingIn(this.context, "common_setting", name,
							newVersion);
					configJson = this.loadConfig(name);
				}
			} catch (Exception e) {
			}
		}
		return configJson;
	}
}
