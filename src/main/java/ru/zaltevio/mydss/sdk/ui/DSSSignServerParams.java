/*
 * Parses the signing server settings JSON. parse first passes each "caPolicies" entry through
 * CaPolicies.parse, then reads the "processingTemplates" array into ProcessingTemplate objects,
 * which it stores in processingTemplates. selected is true only when both arrays are present.
 * Single entries that fail are logged and skipped instead of failing the whole import.
 * CaPolicies.parse reads each section of a policy in its own try block, so a bad section is logged
 * and the rest is still read. Of those sections, ekuTemplates is the one kept on the returned
 * object.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Параметры сервера подписи
 */
public final class DSSSignServerParams extends StringOption implements Serializable {
	private static final String TAG = "DSSSignServerParams";

	/**
	 * This field keeps its previous value when parse fails before the assignment below, for
	 * example when caPolicies is missing.
	 */
	public ProcessingTemplate[] processingTemplates;

	@Override
	public StringOption parse(String s) {
		try {
			JSONObject json = new JSONObject(s);
			final ArrayList<CaPolicies> policies = new ArrayList<CaPolicies>();
			// getJSONArray throws when the key is absent, which aborts the whole parse with
			// selected false.
			JSONArray caPolicies = json.getJSONArray("caPolicies");
			for (int i = 0; i < caPolicies.length(); ++i) {
				CaPolicies policy = CaPolicies.parse(caPolicies.getJSONObject(i));
				// CaPolicies.parse returns null on failure, and such entries are skipped.
				if (policy != null) {
					policies.add(policy);
				}
			}
			policies.toArray(new CaPolicies[policies.size()]);

			final ArrayList<ProcessingTemplate> templates = new ArrayList<ProcessingTemplate>();
			JSONArray processingTemplates = json.getJSONArray("processingTemplates");
			for (int i = 0; i < processingTemplates.length(); ++i) {
				JSONObject curJson = processingTemplates.getJSONObject(i);
				ProcessingTemplate template;
				// Each template has its own try block, so one bad entry is dropped while the rest
				// are kept.
				try {
					template = new ProcessingTemplate();
					template.id = JSONUtils.getInt("id", curJson);
					template.description = JSONUtils.getString("description", curJson);
				} catch (Exception e) {
					DssLog.exception(TAG, "Failed to import processing temple info", e);
					template = null;
				}
				if (template != null) {
					templates.add(template);
				}
			}
			// The array is sized exactly to the surviving templates; an empty input array yields a
			// zero-length array, not null.
			this.processingTemplates = new ProcessingTemplate[templates.size()];
			templates.toArray(this.processingTemplates);
			selected = true;
		} catch (Exception e) {
			DssLog.exception(TAG, "Failed to import Sign Server params", e);
			selected = false;
		}
		return this;
	}

	/**
	 * Шаблон обработки
	 */
	public final static class ProcessingTemplate implements Serializable {
		/** Идентификатор шаблона */
		public int id;
		/** Описание шаблона */
		public String description;
	}

	/**
	 * Информация о политиках для полномочий
	 */
	public static final class CaPolicies {
		/**
		 * Maps each key of the "ekuTemplates" object to its array of strings. It is never null on
		 * an object returned by parse, though it may be empty.
		 */
		public HashMap<String, String[]> ekuTemplates;

		/**
		 * Returns null only when an exception escapes the inner try blocks, which can happen
		 * during the field reads at the top; failures inside each section are only logged.
		 */
		public static CaPolicies parse(JSONObject curJson) {
			try {
				CaPolicies policies = new CaPolicies();
				int id = JSONUtils.getInt("id", curJson);
				String name = JSONUtils.getString("name", curJson);
				boolean active = JSONUtils.getBoolean("active", curJson);
				boolean snChangesEnable = JSONUtils.getBoolean("snChangesEnable", curJson);
				boolean allowUserMode = JSONUtils.getBoolean("allowUserMode", curJson);

				String caTypeString = JSONUtils.getString("caType", curJson);
				// Enum.valueOf throws for a name not in CAType, and for null. The outer try
				// catches that, so it only logs a warning.
				try {
					CAType type = CAType.valueOf(caTypeString);
				} catch (Exception e) {
					DssLog.warning(TAG, "Failed to recognize CA type", e);
				}

				try {
					JSONArray namePolicy = curJson.getJSONArray("namePolicy");
					ArrayList<SubjectNameComponent> subjectNameComponents = new ArrayList<SubjectNameComponent>();
					for (int j = 0; j < namePolicy.length(); ++j) {
						JSONObject subjectJson = namePolicy.getJSONObject(j);
						SubjectNameComponent component = SubjectNameComponent.parse(subjectJson);
						if (component == null) {
							DssLog.error(TAG, "Failed to import SubjectNameComponent from " + subjectJson.toString());
						} else {
							subjectNameComponents.add(component);
						}
					}

					SubjectNameComponent[] subjectNameComponentArray = new SubjectNameComponent[subjectNameComponents.size()];
					subjectNameComponents.toArray(subjectNameComponentArray);
				} catch (Exception e) {
					DssLog.warning(TAG, "Failed to import subject name components", e);
				}

				try {
					// The map is created before reading. An absent or null key leaves it empty,
					// and a failure part way keeps the entries already added.
					policies.ekuTemplates = new HashMap<String, String[]>();
					if (curJson.has("ekuTemplates") && !curJson.isNull("ekuTemplates")) {
						JSONObject eku = curJson.getJSONObject("ekuTemplates");
						Iterator<String> keys = eku.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// Every value must be an array; for example, {"a":["x","y"]} stores
							// "a" mapped to {"x","y"}.
							JSONArray value = eku.getJSONArray(key);
							String valueArr[] = new String[value.length()];
							for (int i = 0; i < value.length(); ++i) {
								valueArr[i] = value.getString(i);
							}
							policies.ekuTemplates.put(key, valueArr);
						}
					}
				} catch (Exception e) {
					DssLog.warning(TAG, "Failed to import ekuTemplates", e);
				}

				try {
					if (curJson.has("templates") && !curJson.isNull("templates")) {
						JSONArray templates = curJson.getJSONArray("templates");
						ArrayList<TemplateGroup> templateGroupList = new ArrayList<TemplateGroup>();
						for (int i = 0; i < templates.length(); ++i) {
							JSONObject curTemplate = templates.getJSONObject(i);
							TemplateGroup group = new TemplateGroup();
							if (curTemplate.has("name") && !curTemplate.isNull("name")) {
								group.name = curTemplate.getString("name");
							}
							if (curTemplate.has("descriptionUri") && !curTemplate.isNull("descriptionUri")) {
								group.descriptionUri = curTemplate.getString("descriptionUri");
							}
							if (curTemplate.has("templates") && !curTemplate.isNull("templates")) {
								ArrayList<String> templateArray = new ArrayList<String>();
								JSONArray templateValues = curTemplate.getJSONArray("templates");
								for (int j = 0; j < templateValues.length(); ++j) {
									templateArray.add(templateValues.getString(j));
								}
								group.templates = new String[templateArray.size()];
								templateArray.toArray(group.templates);
							}
							// A group is kept only when name, descriptionUri and templates are all
							// present.
							if (group.name != null && group.descriptionUri != null && group.templates != null) {
								templateGroupList.add(group);
							}
						}
						TemplateGroup[] templateGroupArr = new TemplateGroup[templateGroupList.size()];
						templateGroupList.toArray(templateGroupArr);
					}
				} catch (Exception e) {
					DssLog.exception(TAG, "Failed to import templates", e);
				}

				return policies;
			} catch (Exception e) {
				DssLog.exception(TAG, "Failed to import CA policy", e);
				return null;
			}
		}

		/**
		 * Тип УЦ
		 */
		public enum CAType {
			ZalteVioCA15Enroll,
			ZalteVioCA20Enroll,
			DSSOutOfBandEnroll,
		}
	}

	/**
	 * Один из компонентов Subject субъекта
	 */
	public final static class SubjectNameComponent {

		/**
		 * oid and name are read with getString, so the parse throws when either is missing, which
		 * gives null. The other fields go through JSONUtils getters.
		 */
		public static SubjectNameComponent parse(JSONObject json) {
			try {
				SubjectNameComponent subjectNameComponent = new SubjectNameComponent();
				boolean isRequired = JSONUtils.getBoolean("isRequired", json);
				int order = JSONUtils.getInt("order", json);
				String oid = json.getString("oid");
				String name = json.getString("name");
				String value = JSONUtils.getString("value", json);
				String stringIdentifier = JSONUtils.getString("stringIdentifier", json);

				return subjectNameComponent;
			} catch (Exception e) {
				DssLog.exception(TAG, "Failed to import subject name component", e);
				return null;
			}
		}
	}

	/**
	 * A named group of template strings with a description URI, built in CaPolicies.parse and kept
	 * only when all three fields are set.
	 */
	public final static class TemplateGroup {
		public String name;
		public String descriptionUri;
		public String[] templates;
	}
}
