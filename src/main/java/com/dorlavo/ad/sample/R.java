package com.dorlavo.ad.sample;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int background = 2130837504;
		public static final int dongxin = 2130837505;
		public static final int ic_launcher = 2130837506;
	}

	public static final class id {
		public static final int adView = 2131034115;
		public static final int btn_code_layout = 2131034112;
		public static final int btn_suspensoid_layout = 2131034114;
		public static final int btn_xml_layout = 2131034113;
	}

	public static final class layout {
		public static final int main = 2130903040;
		public static final int suspensoid_layout = 2130903041;
		public static final int xml_layotu = 2130903042;
	}

	public static final class string {
		public static final int app_name = 2130968577;
		public static final int code_layout = 2130968578;
		public static final int hello = 2130968576;
		public static final int suspensoid_layout = 2130968580;
		public static final int xml_layout = 2130968579;
	}
}
