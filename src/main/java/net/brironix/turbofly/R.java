package net.brironix.turbofly;

public final class R {

	public static final class attr {
	}

	public static final class drawable {
		public static final int acc1 = 0x7f020000;

		public static final int app_sugoku = 0x7f020001;

		public static final int app_sugoku1 = 0x7f020002;

		public static final int app_sugoku2 = 0x7f020003;

		public static final int arrivee = 0x7f020004;

		public static final int blue = 0x7f020005;

		public static final int bluesh = 0x7f020006;

		public static final int boost = 0x7f020007;

		public static final int boostico = 0x7f020008;

		public static final int byosaris = 0x7f020009;

		public static final int cross = 0x7f02000a;

		public static final int depart = 0x7f02000b;

		public static final int eau2 = 0x7f02000c;

		public static final int explosion1 = 0x7f02000d;

		public static final int explosion2 = 0x7f02000e;

		public static final int explosion3 = 0x7f02000f;

		public static final int explosion4 = 0x7f020010;

		public static final int explosion5 = 0x7f020011;

		public static final int explosion6 = 0x7f020012;

		public static final int flash2 = 0x7f020013;

		public static final int flash3 = 0x7f020014;

		public static final int flash4 = 0x7f020015;

		public static final int fond = 0x7f020016;

		public static final int go = 0x7f020017;

		public static final int go2 = 0x7f020018;

		public static final int go321 = 0x7f020019;

		public static final int l01 = 0x7f02001a;

		public static final int l11 = 0x7f02001b;

		public static final int l21 = 0x7f02001c;

		public static final int l22 = 0x7f02001d;

		public static final int l31 = 0x7f02001e;

		public static final int l32 = 0x7f02001f;

		public static final int l41 = 0x7f020020;

		public static final int l42 = 0x7f020021;

		public static final int left = 0x7f020022;

		public static final int loading = 0x7f020023;

		public static final int lock = 0x7f020024;

		public static final int logo320480 = 0x7f020025;

		public static final int logo320480_1 = 0x7f020026;

		public static final int lose = 0x7f020027;

		public static final int menu = 0x7f020028;

		public static final int mine = 0x7f020029;

		public static final int minesico = 0x7f02002a;

		public static final int miss = 0x7f02002b;

		public static final int miss2ico = 0x7f02002c;

		public static final int missico = 0x7f02002d;

		public static final int mort = 0x7f02002e;

		public static final int numbers = 0x7f02002f;

		public static final int orange = 0x7f020030;

		public static final int orange2 = 0x7f020031;

		public static final int orangesh = 0x7f020032;

		public static final int parts1 = 0x7f020033;

		public static final int parts2 = 0x7f020034;

		public static final int parts3 = 0x7f020035;

		public static final int piste0 = 0x7f020036;

		public static final int piste1 = 0x7f020037;

		public static final int piste2 = 0x7f020038;

		public static final int piste3 = 0x7f020039;

		public static final int piste30 = 0x7f02003a;

		public static final int piste4 = 0x7f02003b;

		public static final int rect = 0x7f02003c;

		public static final int red = 0x7f02003d;

		public static final int right = 0x7f02003e;

		public static final int ship1 = 0x7f02003f;

		public static final int ship3sh = 0x7f020040;

		public static final int ship4sh = 0x7f020041;

		public static final int ship7 = 0x7f020042;

		public static final int skybox = 0x7f020043;

		public static final int skybox2 = 0x7f020044;

		public static final int skybox3 = 0x7f020045;

		public static final int skybox4 = 0x7f020046;

		public static final int skybox5 = 0x7f020047;

		public static final int skybox6 = 0x7f020048;

		public static final int vcap = 0x7f020049;

		public static final int vie = 0x7f02004a;

		public static final int win = 0x7f02004b;

		public static final int zoom = 0x7f02004c;
	}

	public static final class raw {
		public static final int blue256 = 0x7f030000;

		public static final int mine = 0x7f030001;

		public static final int minede = 0x7f030002;

		public static final int miss200 = 0x7f030003;

		public static final int model0 = 0x7f030004;

		public static final int orange = 0x7f030005;

		public static final int ship1t500 = 0x7f030006;

		public static final int ship7t450 = 0x7f030007;
	}

	public static final class string {
		public static final int GLSurfaceViewS0 = 0x7f040066;

		public static final int GLSurfaceViewS1 = 0x7f040067;

		public static final int GLSurfaceViewS13 = 0x7f040068;

		public static final int GLSurfaceViewS15 = 0x7f040069;

		public static final int GLSurfaceViewS17 = 0x7f04006a;

		public static final int GLSurfaceViewS2 = 0x7f04006b;

		public static final int GLSurfaceViewS21 = 0x7f04006c;

		public static final int GLSurfaceViewS22 = 0x7f04006d;

		public static final int GLSurfaceViewS26 = 0x7f04006e;

		public static final int GLSurfaceViewS28 = 0x7f04006f;

		public static final int GLSurfaceViewS29 = 0x7f040070;

		public static final int GLSurfaceViewS3 = 0x7f040071;

		public static final int GLSurfaceViewS37 = 0x7f040072;

		public static final int GLSurfaceViewS38 = 0x7f040073;

		public static final int GLSurfaceViewS39 = 0x7f040074;

		public static final int GLSurfaceViewS4 = 0x7f040075;

		public static final int GLSurfaceViewS49 = 0x7f040076;

		public static final int GLSurfaceViewS5 = 0x7f040077;

		public static final int GLSurfaceViewS50 = 0x7f040078;

		public static final int GLSurfaceViewS51 = 0x7f040079;

		public static final int GLSurfaceViewS52 = 0x7f04007a;

		public static final int GLSurfaceViewS53 = 0x7f04007b;

		public static final int GLSurfaceViewS8 = 0x7f04007c;

		public static final int InGameS10 = 0x7f040008;

		public static final int InGameS11 = 0x7f040009;

		public static final int InGameS2 = 0x7f04000a;

		public static final int InGameS3 = 0x7f04000b;

		public static final int InGameS4 = 0x7f04000c;

		public static final int InGameS5 = 0x7f04000d;

		public static final int InGameS54 = 0x7f04000e;

		public static final int InGameS55 = 0x7f04000f;

		public static final int InGameS57 = 0x7f040010;

		public static final int InGameS6 = 0x7f040011;

		public static final int InGameS7 = 0x7f040012;

		public static final int InGameS8 = 0x7f040013;

		public static final int InGameS9 = 0x7f040014;

		public static final int InGameSPosition = 0x7f040015;

		public static final int InGameSSpeedUnit = 0x7f040016;

		public static final int MenuS0 = 0x7f040017;

		public static final int MenuS1 = 0x7f040018;

		public static final int MenuS104 = 0x7f040019;

		public static final int MenuS105 = 0x7f04001a;

		public static final int MenuS106 = 0x7f04001b;

		public static final int MenuS107 = 0x7f04001c;

		public static final int MenuS108 = 0x7f04001d;

		public static final int MenuS109 = 0x7f04001e;

		public static final int MenuS11 = 0x7f04001f;

		public static final int MenuS110 = 0x7f040020;

		public static final int MenuS114 = 0x7f040021;

		public static final int MenuS115 = 0x7f040022;

		public static final int MenuS118 = 0x7f040023;

		public static final int MenuS134 = 0x7f040024;

		public static final int MenuS135 = 0x7f040025;

		public static final int MenuS136 = 0x7f040026;

		public static final int MenuS137 = 0x7f040027;

		public static final int MenuS138 = 0x7f040028;

		public static final int MenuS139 = 0x7f040029;

		public static final int MenuS140 = 0x7f04002a;

		public static final int MenuS141 = 0x7f04002b;

		public static final int MenuS142 = 0x7f04002c;

		public static final int MenuS143 = 0x7f04002d;

		public static final int MenuS144 = 0x7f04002e;

		public static final int MenuS145 = 0x7f04002f;

		public static final int MenuS153 = 0x7f040030;

		public static final int MenuS154 = 0x7f040031;

		public static final int MenuS155 = 0x7f040032;

		public static final int MenuS156 = 0x7f040033;

		public static final int MenuS158 = 0x7f040034;

		public static final int MenuS159 = 0x7f040035;

		public static final int MenuS160 = 0x7f040036;

		public static final int MenuS161 = 0x7f040037;

		public static final int MenuS162 = 0x7f040038;

		public static final int MenuS163 = 0x7f040039;

		public static final int MenuS164 = 0x7f04003a;

		public static final int MenuS165 = 0x7f04003b;

		public static final int MenuS166 = 0x7f04003c;

		public static final int MenuS167 = 0x7f04003d;

		public static final int MenuS168 = 0x7f04003e;

		public static final int MenuS169 = 0x7f04003f;

		public static final int MenuS170 = 0x7f040040;

		public static final int MenuS171 = 0x7f040041;

		public static final int MenuS172 = 0x7f040042;

		public static final int MenuS181 = 0x7f040043;

		public static final int MenuS2 = 0x7f040044;

		public static final int MenuS20 = 0x7f040045;

		public static final int MenuS21 = 0x7f040046;

		public static final int MenuS22 = 0x7f040047;

		public static final int MenuS3 = 0x7f040048;

		public static final int MenuS35 = 0x7f040049;

		public static final int MenuS4 = 0x7f04004a;

		public static final int MenuS52 = 0x7f04004b;

		public static final int MenuS53 = 0x7f04004c;

		public static final int MenuS54 = 0x7f04004d;

		public static final int MenuS55 = 0x7f04004e;

		public static final int MenuS58 = 0x7f04004f;

		public static final int MenuS59 = 0x7f040050;

		public static final int MenuS60 = 0x7f040051;

		public static final int MenuS61 = 0x7f040052;

		public static final int MenuS62 = 0x7f040053;

		public static final int MenuS63 = 0x7f040054;

		public static final int MenuS64 = 0x7f040055;

		public static final int MenuS65 = 0x7f040056;

		public static final int MenuS66 = 0x7f040057;

		public static final int MenuS67 = 0x7f040058;

		public static final int MenuS7 = 0x7f040059;

		public static final int MenuS74 = 0x7f04005a;

		public static final int MenuS75 = 0x7f04005b;

		public static final int MenuS76 = 0x7f04005c;

		public static final int MenuS77 = 0x7f04005d;

		public static final int MenuS79 = 0x7f04005e;

		public static final int MenuS80 = 0x7f04005f;

		public static final int MenuS81 = 0x7f040060;

		public static final int MenuS85 = 0x7f040061;

		public static final int MenuS86 = 0x7f040062;

		public static final int MenuS94 = 0x7f040063;

		public static final int MenuS95 = 0x7f040064;

		public static final int MenuS96 = 0x7f040065;

		public static final int app_name = 0x7f040000;

		public static final int menu_easy = 0x7f040005;

		public static final int menu_hard = 0x7f040007;

		public static final int menu_medium = 0x7f040006;

		public static final int menu_pause = 0x7f040003;

		public static final int menu_resume = 0x7f040004;

		public static final int menu_start = 0x7f040001;

		public static final int menu_stop = 0x7f040002;
	}

}
